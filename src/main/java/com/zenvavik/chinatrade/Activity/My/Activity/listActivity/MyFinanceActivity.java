/*
 * Lists the user's own finance requests in a paged vertical list with pull-to-refresh and pull-up
 * load-more, fetching 10 rows per call over OkHttp. onCreate sets up the views and listeners, then
 * loads the first page. Refresh empties the list and cursor and reloads; load-more requests the
 * rows after the cursor. The static indexid and isLoadMore link those listeners to the
 * asynchronous callback, which decodes the body, checks its code and appends rows on the UI
 * thread. Tapping a row opens FinanceLogisticsDetailActivity.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.MyFinanceAdapter;
import com.zenvavik.chinatrade.Bean.MyFinanceBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 我的融资列表
 */
public class MyFinanceActivity extends Activity {
    /**
     * The log tag reuses MyFragment's simple name, so log lines from this screen appear under that
     * name.
     */
    private static final String TAG = MyFragment.class.getSimpleName();
    /**
     * Paging cursor: "" asks for the first page, otherwise it holds the No of the last row
     * received. It is static and shared across instances, so refresh and onDestroy set it back to
     * "".
     */
    private static String indexid = "";
    /**
     * Set by the load-more listener and read by the response handler. It selects append handling
     * and enables the no-more-data toast.
     */
    private static boolean isLoadMore = false;
    private OkHttpClient mOkHttpClient;
    /**
     * Backing list for myFinanceAdapter. It is only cleared or appended to, each time followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MyFinanceBean.DataBean> myfinanceBeanArraylist = new ArrayList<MyFinanceBean.DataBean>();
    private RecyclerView myRecycleView;
    private ImageView backImg;
    private MyFinanceAdapter myFinanceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_finance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏黑色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        initmyView();
        // Needs initmyView to have run first, since the response handler notifies the adapter
        // built there.
        initmyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static cursor and mode means a later opening of this screen begins at the
        // first page.
        myfinanceBeanArraylist.clear();
        isLoadMore = false;
        indexid = "";
    }

    /**
     * 初始化控件状态
     */

    private void initmyView() {
        backImg=findViewById(R.id.back_image);
        backImg.setOnClickListener(view -> finish());

        //刷新
        RefreshLayout refreshLayout = findViewById(R.id.myfinance_refresh);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The indicator closes immediately, not when the new data arrives.
            refreshlayout.finishRefresh();//传入false表示刷新失败
            isLoadMore = false;
            indexid = "";
            // The old rows are removed and the view is notified before the request, so the screen
            // is empty until the first page comes back into the first-page branch.
            if (myfinanceBeanArraylist != null) {
                myfinanceBeanArraylist.clear();
            }
            myFinanceAdapter.notifyDataSetChanged();
            initmyData();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore();//传入false表示加载失败
            // The request carries the current indexid, so it continues after the last row already
            // shown.
            isLoadMore = true;
            initmyData();
        });
        myRecycleView = findViewById(R.id.myfinance_recycleview);
        myFinanceAdapter = new MyFinanceAdapter(this, myfinanceBeanArraylist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecycleView.setLayoutManager(linearLayoutManager);
        myRecycleView.setAdapter(myFinanceAdapter);//分割线资源
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_recyclerview_zc);
        dividerItemDecoration.setDrawable(drawable);
        myRecycleView.addItemDecoration(dividerItemDecoration);

        // The clicked item arrives as bean. Its No is sent as "requestNo", the item itself as
        // "bean", and "tag" is set to "1".
        myFinanceAdapter.setOnItemClickListener((view, bean) -> {
            Intent intent = new Intent(MyFinanceActivity.this, FinanceLogisticsDetailActivity.class);
            intent.putExtra("requestNo", bean.getNo());
            intent.putExtra("tag", "1");
            intent.putExtra("bean", bean);
            startActivity(intent);
        });
    }


    /**
     * 返回数据
     */

    private void initmyData() {
        // A fresh OkHttpClient is made for each request. enqueue sends it asynchronously and
        // invokes the Callback on a background thread.
        this.mOkHttpClient = new OkHttpClient();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("m", "requestMyFinances");
        stringStringHashMap.put("pagesize", "10");
        // For example, once a first page of 10 rows has arrived, this sends the tenth row's No and
        // receives the rows after it.
        stringStringHashMap.put("indexid", indexid);
        mOkHttpClient.newCall(PublicUtils.getData(stringStringHashMap)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is only logged; no toast is shown and the rows stay as they were.
                Log.i(TAG, "onFailure:返回我的融资列表数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //返回全部数据
                String string = new String(response.body().bytes(), "utf-8");
                // The UTF-8 body is passed through Encrypt.decode, and the decoded text is logged
                // and parsed.
                String result = Encrypt.decode(string);
                Log.i("我的融资列表返回数据:", result);
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(result);
                } catch (Exception e) {
                    // If the text is not JSON, a toast is posted to the UI thread and the handler
                    // returns without touching the list.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                // Only code "001" leads to mapping the text into MyFinanceBean with Gson. Other
                // codes add no rows.
                if (code.equals("001")) {
                    MyFinanceBean myFinanceBean = new Gson().fromJson(result, MyFinanceBean.class);
                    if (!isLoadMore) {//刷新数据
                        List<MyFinanceBean.DataBean> data = myFinanceBean.getData();
                        // An empty first page adds nothing; a refresh has already emptied the shown
                        // list.
                        if (data.size() != 0) {
                            // The last row's No is stored as the next cursor. It is written on the
                            // callback thread before the UI-thread append.
                            indexid = data.get(data.size() - 1).getNo();
                            // Adapter and list changes are posted to the UI thread because OkHttp
                            // calls onResponse on its own thread.
                            runOnUiThread(() -> {
                                for (int i = 0; i < data.size(); i++) {
                                    myfinanceBeanArraylist.add(data.get(i));
                                }
                                myFinanceAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        //增加数据
                        List<MyFinanceBean.DataBean> data = myFinanceBean.getData();
                        // When the page is empty, the cursor stays put and the next pull-up
                        // repeats the same request.
                        if (data.size() != 0) {
                            indexid = data.get(data.size() - 1).getNo();
                        }
                        // This is posted even when data is empty; in that case it adds nothing and
                        // only triggers a redraw.
                        runOnUiThread(() -> {
                            for (int i = 0; i < data.size(); i++) {
                                myfinanceBeanArraylist.add(data.get(i));
                            }
                            myFinanceAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    runOnUiThread(() -> {
                        //上拉加载更多时显示
                        if (isLoadMore) {
                            // This toast appears only during load-more. A non-"001" answer on
                            // refresh or first load is silent. isLoadMore stays false until the
                            // next pull-up.
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show());
                            isLoadMore = false;
                        }
                    });
                }
            }
        });
    }
}
