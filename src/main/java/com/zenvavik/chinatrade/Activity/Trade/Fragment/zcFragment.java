/*
 * Shows a paged list of specials for either the "country" or the "province" area, loading 10 rows
 * per request and opening a type-specific screen for a tapped row. Every load goes through
 * initData, which sends the area and the cursor indexid; each reply is appended to the shared list
 * on the UI thread, and the cursor then moves to the keyId of the last row. Loads start when the
 * pager shows the page, on pull-to-refresh and on load-more. They also start when the user
 * switches area. Refresh and area switches first clear the list and the cursor. isLoadMore and
 * areaString are static, so every instance shares them and they outlive the fragment.
 */
package com.zenvavik.chinatrade.Activity.Trade.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Message.Activity.QHMallActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.ListedActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.NegotiateActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.ObservationActivity;
import com.zenvavik.chinatrade.Adapter.SpeciallistAdapter;
import com.zenvavik.chinatrade.Bean.SpeciallistBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.ProgressUtils;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.RecyclerViewNoBugLinearLayoutManager;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class zcFragment extends Fragment {
    private View view;
    /** The pager showed this page before it had its view, so onCreateView asks for its data. */
    private boolean shownWithoutView = false;
    private RecyclerView myRecycleView;
    private SpeciallistAdapter speciallistAdapter;
    private ArrayList<SpeciallistBean.DataBean> specialbeanArrlist = new ArrayList<>();
    private Button leftButton, rightButton;
    private OkHttpClient mOkHttpClient;
    private ImageView qhPortalImageView;
    /**
     * Cursor sent as "indexid": an empty string asks for the first page, and after each reply it
     * holds the keyId of the last row loaded.
     */
    private     String indexid = "";
    /**
     * Set true by load-more, and reset only by a refresh, an area switch or a non-"001" reply
     * while it is true; a successful load-more leaves it true.
     */
    private static boolean isLoadMore = false;
    /**
     * Sent as "type"; the area buttons compare against it to ignore clicks on the area already
     * selected.
     */
    private static String areaString = "country";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_zhuanchang,container,false);
        initView();
        if (shownWithoutView) {
            // The flag is cleared before loading, so this deferred request is made only once.
            shownWithoutView = false;
            initData(areaString);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the page has its view its reply would find no screen, so onCreateView asks then.
        shownWithoutView = isVisibleToUser && getView() == null;
        // The list is not cleared here, so each later showing sends the current cursor and appends
        // the rows after the last one loaded.
        if (isVisibleToUser && !shownWithoutView){
            initData(areaString);
        }
    }
    private void initView(){
        leftButton = (Button)view.findViewById(R.id.left_button);
        rightButton = (Button)view.findViewById(R.id.right_button);
        qhPortalImageView = (ImageView) view.findViewById(R.id.qhportal);
        leftButton.setOnClickListener(this::onClick);
        rightButton.setOnClickListener(this::onClick);
        qhPortalImageView.setOnClickListener(this::onClick);

        RefreshLayout refreshLayout = (RefreshLayout)view.findViewById(R.id.refresh_zhuanchang);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        // The spinner is closed at once, before the request runs; the cursor and list are reset so
        // the reply becomes the new first page.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshLayout1.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (specialbeanArrlist != null){
                specialbeanArrlist.clear();
                speciallistAdapter.notifyDataSetChanged();
            }
            initData(areaString);
        });
        // The cursor is left as it is, so the request asks for rows after the last keyId already
        // shown.
        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> {
            refreshLayout12.finishLoadMore();
            isLoadMore = true;
            initData(areaString);
        }); 


        myRecycleView = (RecyclerView)view.findViewById(R.id.recyclerview_zhuanchang);
        speciallistAdapter = new SpeciallistAdapter(getActivity(),specialbeanArrlist);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        myRecycleView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        myRecycleView.setAdapter(speciallistAdapter);
        DividerItemDecoration dividerLine = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        dividerLine.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(dividerLine);
        

        // Taps act only when PublicUtils reports a login; specialType "01", "02" and "03" open
        // three different screens, and any other type does nothing.
        speciallistAdapter.setOnItemClickListener((view, speciallistBean) -> {
            if (PublicUtils.isLoginWithContext(getActivity())){
                switch (speciallistBean.getSpecialType()){
                    case "01":
                        Intent intent1 = new Intent(getActivity(),ObservationActivity.class);
                        intent1.putExtra("specialNo",speciallistBean.getSpecialNo());
                        // Only type "01" passes totalSection, and only type "03" passes "bs"; all
                        // three pass specialNo and tradetypeID.
                        intent1.putExtra("totalSection",speciallistBean.getTotalSection());
                        intent1.putExtra("tradetypeID",speciallistBean.getTradetypeID());
                        startActivity(intent1);
                        break;
                    case "02":
                        Intent intent2 = new Intent(getActivity(),NegotiateActivity.class);
                        intent2.putExtra("specialNo",speciallistBean.getSpecialNo());
                        intent2.putExtra("tradetypeID",speciallistBean.getTradetypeID());
                        startActivity(intent2);
                        break;
                    case "03":
                        Intent intent3 = new Intent(getActivity(),ListedActivity.class);
                        intent3.putExtra("specialNo",speciallistBean.getSpecialNo());
                        intent3.putExtra("tradetypeID",speciallistBean.getTradetypeID());
                        intent3.putExtra("bs",speciallistBean.getBs());
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Handles the two area buttons and the portal image; pressing the button of the area already
     * selected returns before anything changes.
     */
    private void onClick(View view){
        switch (view.getId()){
            case R.id.left_button:
                if (areaString.equals("country")){
                    return;
                }
                // Swaps the backgrounds and text colours to mark the chosen button, then resets
                // the cursor and list so the new area starts from its first page.
                leftButton.setBackgroundResource(R.drawable.zc_selector_blue);
                rightButton.setBackgroundResource(R.drawable.zc_selector_white);
                leftButton.setTextColor(getResources().getColor(R.color.transparent));
                rightButton.setTextColor(getResources().getColor(R.color.trade_view_back));
                isLoadMore = false;
                indexid = "";
                if (specialbeanArrlist != null){
                    specialbeanArrlist.clear();
                    speciallistAdapter.notifyDataSetChanged();
                }
                areaString = "country";
                // A progress dialog is opened only if none is showing; both initData callbacks
                // dismiss it.
                if (!ProgressUtils.isShowing()){
                    ProgressUtils.showProgress(getContext(), 0, false, true);
                }
                initData(areaString);
                break;
            case R.id.right_button:
                if (areaString.equals("province")){
                    return;
                }
                leftButton.setBackgroundResource(R.drawable.zc_selector_white);
                rightButton.setBackgroundResource(R.drawable.zc_selector_blue);
                leftButton.setTextColor(getResources().getColor(R.color.trade_view_back));
                rightButton.setTextColor(getResources().getColor(R.color.transparent));
                isLoadMore = false;
                indexid = "";
                if (specialbeanArrlist != null){
                    specialbeanArrlist.clear();
                    speciallistAdapter.notifyDataSetChanged();
                }
                areaString = "province";
                if (!ProgressUtils.isShowing()){
                    ProgressUtils.showProgress(getContext(), 0, false, true);
                }
                initData(areaString);
                break;
            case R.id.qhportal:
                if (PublicUtils.isLoginWithContext(getActivity())) {
                    Intent intent1 = new Intent(getActivity(), QHMallActivity.class);
                    // The mall page address is the mall base URL plus query values taken from the
                    // session's MEMBERID and FULLNAME.
                    intent1.putExtra("messageUrl", PublicUtils.mallUrl() + "#/?mrtid=S001030&mid=" + SPTool.getSessionValue("MEMBERID") + "&mna=" + SPTool.getSessionValue("FULLNAME"));
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each request asks for a page size of 10 in the given area, from the current cursor, with an
     * empty special type.
     */
    private void initData(String type){
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> infohashMap = new HashMap<>();
        infohashMap.put("m", "requestSpeciallist");
        infohashMap.put("pagesize","10");
        infohashMap.put("type",type);
        infohashMap.put("indexid",indexid);
        infohashMap.put("specialtype","");
        Request request = PublicUtils.getData(infohashMap);
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The progress dialog is closed on failure too, so a failed area switch does not
                // leave it up.
                if (ProgressUtils.isShowing()){ProgressUtils.dismiss();}
                Log.i("Constraints", "onFailure:返回专场列表失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = new String(response.body().bytes(), "utf-8");
                String dis = Encrypt.decode(json);
                Log.i("专场列表返回数据" + areaString, dis);
                // The progress dialog is dismissed before the attach check, so it closes even when
                // the reply is then dropped for a detached fragment.
                if (ProgressUtils.isShowing()){ProgressUtils.dismiss();}
                if (getActivity() == null) return;
                JSONObject jsonObject = null;
                try {
                    //数据解析异常
                    jsonObject = JSONObject.parseObject(dis);
                    // A reply with no "code" is treated like a parse failure: an error toast, and
                    // the list is left unchanged.
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                }catch (Exception e){
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(),"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                // Only "001" adds rows; any other code shows the no-more-data toast just when a
                // load-more was pending, and is otherwise ignored.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    SpeciallistBean specialListBean = gson.fromJson(dis,SpeciallistBean.class);
                    getActivity().runOnUiThread(() -> {
                        // Both branches append; the first-page branch skips an empty page, while
                        // load-more passes the list to addAll directly.
                        if (!isLoadMore){
                            List<SpeciallistBean.DataBean> list = specialListBean.getData();
                            if (list.size() != 0){
                                specialbeanArrlist.addAll(list);
                            }

                        }else {
                            List<SpeciallistBean.DataBean> list = specialListBean.getData();
                            specialbeanArrlist.addAll(list);
                        }
                        speciallistAdapter.notifyDataSetChanged();
                        if (specialbeanArrlist.size() != 0) {
                            // With 10 rows loaded, the cursor becomes the keyId of row 10, and the
                            // next load-more sends it; an empty list leaves the cursor unchanged.
                            indexid = specialbeanArrlist.get(specialbeanArrlist.size()-1).getKeyId();
                        }
                    });
                    // A second adapter refresh is posted after the update above.
                    getActivity().runOnUiThread(() -> speciallistAdapter.notifyDataSetChanged());
                }
                else if (isLoadMore){
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show());
                    // Clearing the flag here means the next plain load again takes the first-page
                    // branch.
                    isLoadMore = false;
                }
            }
        });
    }
}
