/*
 * Shows a map of nearby points of interest with a swipeable row of cards, one card per point. When
 * the map finishes loading, local() turns on the my-location layer and asks for a single location
 * fix. After each camera move, the cards are cleared and initmyData queries the visible region. On
 * a "001" reply it adds one marker per point and appends the points to nearbypoibeanArraylist, the
 * list the pager adapter reads. The search screen (request code 201) returns a search text and
 * variety IDs; a non-empty ID list clears the map and repeats the query with those IDs. Tapping a
 * marker moves the pager to the card with the same name.
 */
package com.zenvavik.chinatrade.Activity.Trade.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zenvavik.chinatrade.Activity.Trade.Activity.NearByDetailActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.NearBySearchActivity;
import com.zenvavik.chinatrade.Bean.NearByPoiBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class fjFragment extends Fragment {

    private boolean mIsPrepared;

    //声明Amap对象
    private AMap aMap = null;

    /**
     * The MapView gets onCreate, onResume, onPause, onSaveInstanceState and onDestroy from the
     * fragment's own lifecycle callbacks below.
     */
    private MapView mMapview;

    /**
     * Holds whichever page the adapter inflated most recently; each instantiateItem call replaces
     * it.
     */
    private View mView;

    private ImageView locationImg;

    private ImageView searchImg;

    private String searchString = "";

    private ViewPager mViewpager;

    private MyPagerAdapter mAdapter;

    /**
     * These point at the views of the most recently built card and are rebound on each
     * instantiateItem call.
     */
    private TextView titleTextView;
    private TextView contentTextView;
    private TextView gotoContentTextView;

    /**
     * Each initmyData call replaces this client; the previous one is kept only long enough to
     * cancel its dispatcher's calls.
     */
    private OkHttpClient mOkHttpClient;


    /**
     * MyPagerAdapter holds this same instance, so clearing or adding here and then calling
     * notifyDataSetChanged changes the cards.
     */
    private ArrayList<NearByPoiBean.DataBean> nearbypoibeanArraylist = new ArrayList<>();

    //声明定位AMaplocationclient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationclientoption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * local() builds a new listener each time it runs and attaches it to the new client.
     */
    public AMapLocationListener mLocationListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_fujin, container, false);
        mIsPrepared = true;
        mMapview = view.findViewById(R.id.mapView);
        // The MapView needs onCreate with the saved state before getMap or any other use.
        mMapview.onCreate(savedInstanceState);
        // Listeners are attached whenever aMap is not this view's map, so every view created by
        // this fragment instance gets them.
        if (aMap != mMapview.getMap()) {
            aMap = mMapview.getMap();
            // The location setup waits until the map has loaded, so local() works on a ready map;
            // the location button runs it again.
            aMap.setOnMapLoadedListener(() -> {
                local();
            });
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Cards from the previous region are dropped and the pager stays hidden until
                    // a successful response adds cards again.
                    if (nearbypoibeanArraylist != null) {
                        nearbypoibeanArraylist.clear();
                        mAdapter.notifyDataSetChanged();
                        mViewpager.setVisibility(View.GONE);
                    }
                    // Camera-driven queries always send "3" as the type filter, while search
                    // results send the joined variety IDs.
                    initmyData("3");
                }
            });
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Markers are matched by title, which initmyData sets to the point name. The
                    // loop does not stop at a match, so with names [A, B, A] a tap on A ends on
                    // item 2.
                    for (int i = 0; i < nearbypoibeanArraylist.size(); i++) {
                        if (marker.getTitle().equals(nearbypoibeanArraylist.get(i).getPoiName())) {
                            mViewpager.setCurrentItem(i);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Returning false leaves the click unconsumed, so the map's default marker
                    // handling still runs.
                    return false;
                }
            });

        }
        initMyView(view);
        return view;
    }

    private void initMyView(View view) {
        locationImg = view.findViewById(R.id.fj_location_img);
        searchImg = view.findViewById(R.id.fj_search_img);
        mViewpager = view.findViewById(R.id.fj_viewpager);
        // Runs local() again, which creates a new location client and a new single-fix request.
        locationImg.setOnClickListener(v -> {
            local();
        });
        searchImg.setOnClickListener(v -> {
            // The search screen's result comes back to onActivityResult under request code 201.
            startActivityForResult(new Intent(getActivity(), NearBySearchActivity.class), 201);
        });
        // The adapter keeps a reference to the same list that the map callbacks change.
        mAdapter = new MyPagerAdapter(nearbypoibeanArraylist);
        mViewpager.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data came back.
        if (requestCode == 201 && data != null) {
            // The stored text is sent as searchName in every later query, including the
            // camera-driven ones.
            searchString = data.getStringExtra("searchText");
            ArrayList<String> varietyIDList = data.getStringArrayListExtra("varietyID");
            if (searchString != null || varietyIDList != null) {
                // Only a non-empty variety list triggers a reload; a search text on its own is
                // just stored for later queries.
                if (varietyIDList != null && varietyIDList.size() != 0) {
                    // Clears what is already drawn on the map before the filtered query adds its
                    // own markers.
                    aMap.clear();
                    if (nearbypoibeanArraylist != null) {
                        nearbypoibeanArraylist.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // Joins the IDs with commas, so ["12","7","30"] becomes "12,7,30"; a single ID
                    // is sent unchanged.
                    String necessaryType = varietyIDList.get(0);
                    if (varietyIDList.size() > 1) {
                        for (int i = 1; i < varietyIDList.size(); i++) {
                            necessaryType = necessaryType + "," + varietyIDList.get(i);
                        }
                    }
                    initmyData(necessaryType);
                }
            }
        }
    }

    /**
     * Rotation and tilt are turned off in local(), so nearLeft is the lower-left (south-west)
     * corner of the screen and farRight the upper-right (north-east).
     */
    private String getRegion() {
        LatLng southwest = aMap.getProjection().getVisibleRegion().nearLeft;
        LatLng northeast = aMap.getProjection().getVisibleRegion().farRight;
        // The region has the form "swLat,swLng|neLat,neLng", for example "30.1,120.2|30.3,120.5".
        String region = southwest.latitude + "," + southwest.longitude + "|" + northeast.latitude + "," + northeast.longitude;
        System.out.println("地图经纬度:" + region);
        return region;
    }

    private void local() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location type and icon control how the layer shows the position; the transparent
        // stroke and fill hide the accuracy circle.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.locaiton_img));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        //设置为true表示显示定位层并开启定位
        aMap.setMyLocationEnabled(true);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//禁止地图旋转
        uiSettings.setTiltGesturesEnabled(false);//禁止地图倾斜
        uiSettings.setZoomControlsEnabled(false);//设置隐藏缩放控件

        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());

        // The listener only logs the fix. An error code of 0 gives coordinates and place names;
        // any other code logs the code and its info.
        mLocationListener = aMapLocation -> {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    double longitude = aMapLocation.getLongitude();//获取经度
                    String country = aMapLocation.getCountry();//国家
                    String province = aMapLocation.getProvince();//省份
                    String city = aMapLocation.getCity();//城市
                    System.out.println("纬度:" + latitude);
                    System.out.println("经度:" + longitude);
                    System.out.println("国家:" + country);
                    System.out.println("省份:" + province);
                    System.out.println("城市:" + city);
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());

                }
            }
        };

        mLocationClient.setLocationListener(mLocationListener);
        // Battery-saving mode with address lookup and a single fix, so the client delivers one
        // result per start.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //自定义获取地址信息
        mLocationOption.setNeedAddress(true);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        //开始定位
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocationClient != null) {
            // The location client is destroyed before the MapView, while the fragment's view is
            // torn down.
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务
        }
        mMapview.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapview.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapview.onSaveInstanceState(outState);
    }

    private void initmyData(String necessaryVarietyString) {
        // A request still on its way is cancelled, so its cards are not added to the new region's.
        if (mOkHttpClient != null) mOkHttpClient.dispatcher().cancelAll();
        // A fresh client is created for each query, so the next call can cancel exactly this
        // request.
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> param = new HashMap<>();
        param.put("m", "requesNearbyPois");
        // The region is read from the current visible bounds when the query is built, not when the
        // response arrives.
        param.put("region", getRegion());
        param.put("inType", "GD");
        param.put("outType", "GD");
        param.put("type", necessaryVarietyString);
        param.put("searchName", searchString);
        // onResponse runs on an OkHttp background thread. The cards' list, adapter and pager updates
        // are posted back to the UI thread.
        mOkHttpClient.newCall(PublicUtils.getData(param)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回地图附近相关信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 and passed through Encrypt.decode before JSON parsing.
                String str = new String(response.body().bytes(), "utf-8");
                str = Encrypt.decode(str);
                Log.i("地图附近相关信息返回数据:", str);
                // If the fragment has been detached, getActivity is null and the response is
                // dropped.
                if (getActivity() == null) return;
                com.alibaba.fastjson.JSONObject jsonObject = null;
                try {
                    jsonObject = com.alibaba.fastjson.JSONObject.parseObject(str);
                    // A missing object or a missing code field is treated like a parse failure: a
                    // toast is shown and nothing changes.
                    if (jsonObject == null || jsonObject.get("code") == null) throw new com.alibaba.fastjson.JSONException("no code");
                } catch (Exception e) {
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                // Only code "001" is handled; any other code is ignored without a message.
                if (((String) jsonObject.get("code")).equals("001")) {
                    Gson gson = new Gson();
                    NearByPoiBean nearByPoiBean = gson.fromJson(str, NearByPoiBean.class);
                    List<NearByPoiBean.DataBean> list = nearByPoiBean.getData();
                    // Latitude and longitude arrive as strings and are parsed with
                    // Double.parseDouble. Only two poiType values get their own icons; other types
                    // keep the default marker.
                    for (int i = 0; i < list.size(); i++) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude())));
                        markerOptions.draggable(true);//是否可拖拽，设置true可以拖动
                        if (list.get(i).getPoiType().equals("27801")) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.fj_jsk));
                        } else if (list.get(i).getPoiType().equals("27804")) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.fj_111));
                        }
                        markerOptions.setFlat(true);//设置marker平贴地图效果
                        // The title carries the point name, which onMarkerClick uses to find the
                        // matching card.
                        markerOptions.title(list.get(i).getPoiName());//设置标记悬浮显示文字
                        aMap.addMarker(markerOptions);
                    }
                    getActivity().runOnUiThread(() -> {
                        // A newer initmyData call cancels this call, so its stale cards are not
                        // appended to the new region's cards.
                        if (call.isCanceled()) return;
                        // Cards are appended; the camera listener has already cleared the list
                        // before the query.
                        nearbypoibeanArraylist.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        mViewpager.setVisibility(View.VISIBLE);
                    });
                }
            }
        });
    }

    //ViewPager适配器
    class MyPagerAdapter extends PagerAdapter {
        /**
         * The same instance as nearbypoibeanArraylist, so getCount and the pages follow that list
         * as it changes.
         */
        private ArrayList<NearByPoiBean.DataBean> datalist;

        public MyPagerAdapter() {

        }

        public MyPagerAdapter(ArrayList<NearByPoiBean.DataBean> datalist) {
            this.datalist = datalist;
        }

        @Override
        public int getCount() {
            // The count reads the shared list each time, so it tracks clears and appends.
            return datalist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is also the key object returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new card is inflated for each call, attached to the container and returned as its
            // own key.
            mView = View.inflate(getActivity(), R.layout.fj_viewpager_view, null);
            titleTextView = (TextView) mView.findViewById(R.id.fj_title);
            contentTextView = (TextView) mView.findViewById(R.id.fj_content);
            gotoContentTextView = (TextView) mView.findViewById(R.id.fj_btncontent);
            titleTextView.setText(datalist.get(position).getPoiName());
            contentTextView.setText(datalist.get(position).getPoiInstruction());
            //进入附近详情页
            gotoContentTextView.setOnClickListener(v -> {
                if (datalist != null && datalist.size() != 0) {
                    if (TextUtils.isEmpty(datalist.get(position).getPoiUrl())) {
                        Toast.makeText(getContext(), "暂无详情", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), NearByDetailActivity.class);
                        intent.putExtra("poiUrl", datalist.get(position).getPoiUrl());
                        startActivity(intent);
                    }
                }
            });
            container.addView(mView);
            return mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the card view that instantiateItem added.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt from the list on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

}
