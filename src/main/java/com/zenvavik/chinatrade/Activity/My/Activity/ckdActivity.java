/*
 * Shows a paged list of rows fetched with the requestContractOutboundlist method, with
 * pull-to-refresh and pull-up loading. Every fetch goes through initMyData, which sends a request
 * built by PublicUtils.getData, decodes the reply with Encrypt.decode, checks its code and appends
 * the rows on the UI thread to the list the adapter displays. Paging state lives in two static
 * fields: isLoadMore decides how a reply is applied, and indexid is the cursor sent with the next
 * request. Tapping a row opens htDetailActivity with that row's file path.
 */
package com.zenvavik.chinatrade.Activity.My.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.MyCkdAdapter;
import com.zenvavik.chinatrade.Bean.MyCkdBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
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

public class ckdActivity extends AppCompatActivity {

    //定义状态栏
    private View mViewStatusBar;

    private static final String TAG = MyFragment.class
            .getSimpleName();
    /**
     * Static, so it is shared by every instance of this activity and survives after one is closed;
     * onDestroy resets both this and indexid so that a later instance starts from the first page
     * again.
     */
    private static boolean isLoadMore = false;
    /**
     * Paging cursor: it is empty after a refresh or on first load, and after each non-empty page
     * it holds that page's last row's applyNo. For example, a page of ten rows sets it to the
     * tenth row's applyNo, which the next load-more sends as indexid.
     */
    private static String indexid = "";

    private OkHttpClient mOkHttpClient;
    private RecyclerView myRecycleView;
    /**
     * Backing list handed to the adapter by reference; every change to it is followed by a notify
     * call on the UI thread.
     */
    private ArrayList<MyCkdBean.DataBean> myckddatabeanArraylist = new ArrayList<>();

    private MyCkdAdapter myCkdAdapter;

    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ckd);

        setStatusBar();
        mViewStatusBar = findViewById(R.id.view_status_bar9);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, this, R.color.touming);

        //ButterKnife绑定Activity
        ButterKnife.bind(this);

        // The views and adapter must exist before initMyData runs, because its callback appends to
        // this list and notifies myCkdAdapter.
        initMyView();

        initMyData();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears paging state that the static fields would otherwise carry into the next instance.
        myckddatabeanArraylist.clear();
        isLoadMore = false;
        indexid = "";
    }

    protected void setStatusBar() {
        getSupportActionBar().hide();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // On API 23 and up, content is laid out under the status bar and the status bar is asked
        // for dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initMyView() {

        //左上角返回键
        backImg = this.findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> {
            finish();
        });

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.ckd_refresh);

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新的时候滚动内容
        // Refresh closes the indicator at once, resets the cursor and clears the rows before
        // refetching, so the new first page replaces the list instead of being appended to it.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (myckddatabeanArraylist != null) {
                myckddatabeanArraylist.clear();
                myCkdAdapter.notifyDataSetChanged();
            }
            initMyData();
        });
        // Load-more keeps indexid, so the request continues after the last row received; the
        // indicator closes immediately, not when the reply arrives.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore();
            isLoadMore = true;
            initMyData();
        });


        //出库单View加载
        myRecycleView = (RecyclerView) this.findViewById(R.id.ckd_recycleview);

        myCkdAdapter = new MyCkdAdapter(this, myckddatabeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(myCkdAdapter);

        //设置分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(divider);

        // Passes the row's file path under the "detailUrl" extra, which htDetailActivity loads as
        // a remote PDF.
        myCkdAdapter.setOnItemClickListener((view, data) -> {
            Intent intent = new Intent(this, htDetailActivity.class);
            intent.putExtra("detailUrl", data.getFilePath());

            startActivity(intent);
        });
    }

    private void initMyData() {

        // Uses the paging state as it is at call time. The result arrives asynchronously in the
        // callback below. A request still on its way is cancelled, so its reply is not mixed into
        // the new one's.
        if (mOkHttpClient != null) mOkHttpClient.dispatcher().cancelAll();
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("m", "requestContractOutboundlist");
        // Sends a page size of 10 together with the current cursor.
        hashMap.put("pagesize", "10");
        hashMap.put("indexid", indexid);
        Request request = PublicUtils.getData(hashMap);

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the list stays as it was and the user is not
                // told.
                Log.i(TAG, "onFailure:返回出库单列表数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so every list and view update below is posted
                // with runOnUiThread.
                String jsonStr = new String(response.body().bytes(), "utf-8");
                jsonStr = Encrypt.decode(jsonStr);
                Log.i("出库单列表返回数据:", jsonStr);
                JSONObject responsejson = null;
                try {
                    responsejson = JSONObject.parseObject(jsonStr);
                    // A reply that does not parse, or that has no code, is reported as a server
                    // error and otherwise ignored.
                    if (responsejson == null || responsejson.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    ckdActivity.this.runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }

                String code = (String) responsejson.get("code");
                // Only code "001" counts as success; the body is then mapped a second time, with
                // Gson, into MyCkdBean.
                if (code.equals("001")) {

                    Gson gson = new Gson();

                    MyCkdBean ckdBean = gson.fromJson(jsonStr, MyCkdBean.class);

                    List<MyCkdBean.DataBean> ckdData = ckdBean.getData();

                    // isLoadMore is read when the reply arrives, not when the request was sent. An
                    // empty first page changes nothing.
                    if (!isLoadMore) {
                        if (ckdData.size() != 0) {
                            ckdActivity.this.runOnUiThread(() -> {
                                // The reply of a cancelled request changes nothing.
                                if (call.isCanceled()) return;
                                indexid = ckdData.get(ckdData.size() - 1).getApplyNo();
                                for (int i = 0; i < ckdData.size(); i++) {
                                    myckddatabeanArraylist.add(ckdData.get(i));
                                }
                                myCkdAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        // Appends the page, and moves the cursor only if rows came back; an empty
                        // load-more page leaves indexid unchanged.
                        ckdActivity.this.runOnUiThread(() -> {
                            if (call.isCanceled()) return;
                            for (int i = 0; i < ckdData.size(); i++) {
                                myckddatabeanArraylist.add(ckdData.get(i));
                            }
                            if (ckdData.size() != 0) {
                                indexid = ckdData.get(ckdData.size() - 1).getApplyNo();
                            }
                            myCkdAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // Any other code ends a load-more with a no-more-data message and clears
                    // isLoadMore; on a first-page request it does nothing.
                    ckdActivity.this.runOnUiThread(() -> {
                        if (isLoadMore) {
                            ckdActivity.this.runOnUiThread(() -> Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show());
                            isLoadMore = false;
                        }
                    });
                }
            }
        });
    }
}
