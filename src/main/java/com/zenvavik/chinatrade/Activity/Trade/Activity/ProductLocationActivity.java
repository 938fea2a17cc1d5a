/*
 * Lets the user pick a point on a map and returns it to the calling activity. Once the map has
 * loaded, local() styles the map, turns off rotate and tilt gestures, and starts one low-power
 * location fix whose callback fills latitude, longitude and the address label. Each time a camera
 * move finishes, the point under the map's centre replaces latitude and longitude, and GeoSearch()
 * reverse-geocodes it asynchronously to update the label and area code. Tapping confirm returns
 * the label text, area code and coordinates with result code 999 and closes the screen. The
 * location callback, the camera listener and the confirm handler all share the coordinate fields,
 * so confirm returns whichever values were written last.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zenvavik.chinatrade.R;

public class ProductLocationActivity extends Activity {

    private MapView mapView;
    private AMap aMap = null;
    private TextView locationTextView, confirmTextView;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener;
    private ImageView backImg;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Coordinates returned on confirm. Both the one-shot location callback and each finished
     * camera move write them, so the latest of these wins.
     */
    private double latitude, longitude;
    /**
     * areaCodeString stays null until a reverse-geocode result arrives, so confirming before then
     * sends a null area code.
     */
    private String areaCodeString, areaNameString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_productlocation);

        mapView = (MapView) findViewById(R.id.prolocation_map);
        // Passes the saved state on so the map view can restore what onSaveInstanceState stored.
        // This call comes before initListener(), which asks the view for its map.
        mapView.onCreate(savedInstanceState);

        //设置状态栏字体深浅
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        ButterKnife.bind(this);

        // Views are looked up first because initListener() attaches a click handler to
        // confirmTextView.
        initMyView();
        initListener();

    }

    private void initMyView() {
        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> finish());

        locationTextView = (TextView) findViewById(R.id.prolocation_text);
        confirmTextView = (TextView) findViewById(R.id.prolocation_btn);
    }

    private void initListener() {

        // The guard keeps the map setup to at most one run per activity instance, even if this
        // method were called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Location work waits until the map has finished loading, so aMap is ready for use
            // inside local().
            aMap.setOnMapLoadedListener(() -> local());
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    //返回地图移动结束后的地图中心点的经纬度
                    LatLng latLng = getMapCenterPoint();
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;

                    System.out.println(latitude + "," + longitude);
                    // Starts an asynchronous lookup. Until it answers, latitude and longitude
                    // already hold the new centre while the label still shows the previous
                    // address.
                    GeoSearch();
                }

                // Left empty so nothing happens while the camera is still moving; the lookup runs
                // only when the move finishes.
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }
            });
        }

        confirmTextView.setOnClickListener(v -> {

            Intent intentBe = new Intent();
            // The area name is whatever the label shows, which comes from either the location fix
            // or the latest reverse geocode.
            intentBe.putExtra("areaName", locationTextView.getText().toString());
            intentBe.putExtra("areaCode", areaCodeString);
            intentBe.putExtra("latitude", latitude);
            // Receivers must read the longitude under the key "longtitude", exactly as written
            // here.
            intentBe.putExtra("longtitude", longitude);
            // The caller receives result code 999 in onActivityResult for a confirmed point.
            // Pressing back finishes without setting a result.
            setResult(999, intentBe);
            finish();

        });

    }

    /**
     * Reverse-geocodes the current latitude/longitude within a 10 m radius, using a
     * new GeocodeSearch for each call.
     */
    private void GeoSearch() {
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // 第二个参数表示查询范围，单位：米
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
        // Each call creates a new search object and listener, so several lookups can be in flight
        // at once, and the last one to answer sets the label.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

                // A missing result or address leaves the label and area code unchanged. rCode is
                // not checked.
                if (result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                System.out.println(result.getRegeocodeAddress().getFormatAddress());
                locationTextView.setText(result.getRegeocodeAddress().getFormatAddress());
                // The area code is kept in a field because the screen shows only the label text.
                // Confirm sends this value as "areaCode".
                areaCodeString = result.getRegeocodeAddress().getAdCode();

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }

        });
        // 发起逆地理编码查询
        geocoderSearch.getFromLocationAsyn(query);
    }

    //初始化地图显示并开始定位
    private void local() {
        //设置地图属性
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Uses the locate style with the app's own icon for the position marker.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.locaiton_img));
        aMap.setMyLocationStyle(myLocationStyle);


        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setTiltGesturesEnabled(false);
        //隐藏缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        //实例化AMapLocationClient类对象
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // Runs when the fix arrives. An error code of 0 means success; any other value is only
        // logged and leaves the fields as they were.
        mLocationListener = aMapLocation -> {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    double lati = aMapLocation.getLatitude();
                    double longti = aMapLocation.getLongitude();
                    String loc = aMapLocation.getAddress();
                    latitude = lati;
                    longitude = longti;
                    System.out.println("纬度:" + lati);
                    System.out.println("经度:" + longti);
                    System.out.println("地区:" + loc);
                    // Sets the label from the fix's address without touching areaCodeString, so
                    // the area code still comes only from a reverse geocode.
                    locationTextView.setText(loc);

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());

                }
            }
        };
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否需要返回地址信息
        mLocationOption.setNeedAddress(true);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //设置参数
        mLocationClient.setLocationOption(mLocationOption);
        //开始定位
        mLocationClient.startLocation();

    }


    public LatLng getMapCenterPoint() {
        //计算中心点位置
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();

        // The centre is the view's position plus half its width and height, using integer
        // division. For example, getX() 0, getY() 200, left 0, right 1080, top 200 and bottom 1800
        // give (540, 200 + 800) = (540, 1000).
        int cenX = (int) (mapView.getX() + (right - left) / 2);
        int cenY = (int) (mapView.getY() + (bottom - top) / 2);

        // Converts that pixel point to a latitude/longitude using the map's current projection.
        return aMap.getProjection().fromScreenLocation(new Point(cenX, cenY));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its state in the same bundle that onCreate later passes to
        // mapView.onCreate().
        mapView.onSaveInstanceState(outState);
    }

}
