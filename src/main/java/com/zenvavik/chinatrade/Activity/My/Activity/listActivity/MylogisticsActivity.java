/*
 * Lists logistics records for the "requestMyLogistics" method as a paged list with pull-to-refresh
 * and pull-up load-more, and opens a logistics detail screen when a row is tapped. initmyView
 * builds the views, the listeners and the adapter over mylogisticsBeanArraylist. initmyData
 * fetches the page after the cursor and appends it on the UI thread. Paging state lives in two
 * static fields: indexid, which here holds the last row's request number, and isLoadMore. Refresh
 * and onDestroy reset both fields.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.app.Activity;
import android.content.Intent;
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
import com.zenvavik.chinatrade.Adapter.MyLogisticsAdapter;
import com.zenvavik.chinatrade.Bean.MyLogisticsBean;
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
import okhttp3.Request;
import okhttp3.Response;

/***
 * 说明：我的物流
 */
public class MylogisticsActivity extends Activity {

    /**
     * The log tag is borrowed from MyFragment's simple name, so this screen logs under that
     * fragment's tag.
     */
    private static final String TAG = MyFragment.class.getSimpleName();
    /**
     * Chooses how the next successful reply is applied: true appends a further page, false handles
     * a first load or a refresh. Being static, it is shared across instances.
     */
    private static boolean isLoadMore = false;
    private OkHttpClient mOkHttpClient;
    private RecyclerView myRecycleView;
    /**
     * The adapter's backing rows. They are only added to or cleared in place, then
     * notifyDataSetChanged is called.
     */
    private ArrayList<MyLogisticsBean.DataBean> mylogisticsBeanArraylist = new ArrayList<>();
    /**
     * Cursor sent as "indexid": the getRequestNo of the last row received, or empty before the
     * first page and after a refresh.
     */
    private static String indexid = "";
    private MyLogisticsAdapter myLogisticsAdapter;
    private ImageView backImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_logistics);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23 (M), so the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        // The view setup creates myLogisticsAdapter, which the response callback uses, so it must
        // run before the first request.
        initmyView();
        initmyData();
    }

    /**
     * Resets the shared static cursor and flag, so the next time this screen opens it starts from
     * an empty cursor with an empty list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mylogisticsBeanArraylist.clear();
        isLoadMore = false;
        indexid = "";
    }

    private void initmyView() {

        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> MylogisticsActivity.this.finish());
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.mylogistics_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        // The spinner is dismissed immediately instead of when data returns. The cursor and rows
        // are cleared and the adapter is notified first, so the old list vanishes before the new
        // page arrives.
        refreshLayout.setOnRefreshListener(refreshLayoutview -> {
            refreshLayout.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (mylogisticsBeanArraylist != null) {
                mylogisticsBeanArraylist.clear();
            }
            myLogisticsAdapter.notifyDataSetChanged();
            initmyData();
        });

        //按加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // Keeps the cursor and rows and marks the next reply as an appended page; the spinner
            // is dismissed immediately.
            refreshLayout1.finishLoadMore();
            isLoadMore = true;
            initmyData();
        });
        myRecycleView = (RecyclerView) findViewById(R.id.mylogistics_recycleview);
        myLogisticsAdapter = new MyLogisticsAdapter(MylogisticsActivity.this, mylogisticsBeanArraylist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MylogisticsActivity.this, LinearLayoutManager.VERTICAL, false);
        myRecycleView.setLayoutManager(linearLayoutManager);
        myRecycleView.setAdapter(myLogisticsAdapter);
        DividerItemDecoration vDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        vDivider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(vDivider);
        //Item的点击事件
        myLogisticsAdapter.setOnItemClickListener((view, data) -> {
            // The detail screen gets the request number, the tag "0" and the whole row bean as
            // three separate extras.
            Intent intent = new Intent(MylogisticsActivity.this, FinanceLogisticsDetailActivity.class);
            intent.putExtra("requestNo", data.getRequestNo());
            intent.putExtra("tag", "0");
            intent.putExtra("bean", data);
            startActivity(intent);
        });

    }

    /**
     * Sends pagesize 10 and the current cursor through PublicUtils.getData and enqueues the call,
     * so the callback runs off the main thread and UI work is posted with runOnUiThread. Example:
     * if a page's last row has request number R, indexid becomes R and the next load-more asks for
     * rows after R. Each call builds its own OkHttpClient.
     */
    private void initmyData() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("m", "requestMyLogistics");
        stringStringMap.put("pagesize", "10");
        stringStringMap.put("indexid", indexid);
        Request request = PublicUtils.getData(stringStringMap);
        Call logisticsCall = mOkHttpClient.newCall(request);
        logisticsCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error nothing but a log line happens; the cursor is unchanged, so
                // the next pull retries the same page.
                Log.i(TAG, "onFailure:返回我的物流列表数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The raw body is decoded with Encrypt.decode, and the JSON checks and Gson
                // mapping both work on that decoded string.
                String edjson = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("我的物流列表返回数据:", edjson);
                JSONObject jsonObject;
                try {
                    // Text that fastjson cannot parse produces a server-error toast and ends the
                    // callback with the state untouched.
                    jsonObject = JSONObject.parseObject(edjson);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }

                // "code" must be a string; only "001" leads to mapping the rows.
                String codeJson = (String) jsonObject.get("code");
                if (codeJson.equals("001")) {
                    Gson gson = new Gson();
                    MyLogisticsBean myLogisticsBean = gson.fromJson(edjson, MyLogisticsBean.class);
                    //下拉刷新
                    if (!isLoadMore) {
                        List<MyLogisticsBean.DataBean> data = myLogisticsBean.getData();
                        // On a first load an empty page leaves the cursor empty and adds nothing; a
                        // refresh has already emptied the shown list.
                        if (data.size() != 0) {
                            indexid = data.get(data.size() - 1).getRequestNo();

                            runOnUiThread(() -> {
                                for (int i = 0; i < data.size(); i++) {
                                    mylogisticsBeanArraylist.add(data.get(i));
                                }
                                myLogisticsAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        //上拉加载更多
                        List<MyLogisticsBean.DataBean> data = myLogisticsBean.getData();
                        // An empty appended page keeps the previous cursor, and the posted update
                        // adds no rows.
                        if (data.size() != 0) {
                            indexid = data.get(data.size() - 1).getRequestNo();
                        }

                        runOnUiThread(() -> {
                            for (int i = 0; i < data.size(); i++) {
                                mylogisticsBeanArraylist.add(data.get(i));
                            }
                            myLogisticsAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // For a non-success code, only a load-more shows the no-more-data toast and
                    // resets the flag, so the following reply is treated as a first page.
                    runOnUiThread(() -> {
                        if (isLoadMore) {
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show());
                            isLoadMore = false;
                        }
                    });
                }

            }
        });
    }

}
