/*
 * Lists supply records for the "requestMyLeads" method with bs "S" as a paged list, with
 * pull-to-refresh and pull-up load-more, and opens a detail screen when a row is tapped.
 * initmyView wires the refresh layout, the RecyclerView and an adapter over
 * supplydemandBeanArraylist. initmyData sends one page request with a cursor and appends the rows
 * of the reply on the UI thread. The cursor indexid and the mode flag isLoadMore are static, so
 * they outlive one instance; they are reset on refresh and in onDestroy.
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
import com.zenvavik.chinatrade.Adapter.SupplyDamandAdapter;
import com.zenvavik.chinatrade.Bean.SupplyDemandBean;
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

public class MySupportActivity extends Activity {

    /**
     * The log tag reuses MyFragment's simple name, so these log lines appear under that fragment's
     * tag.
     */
    private static final String TAG = MyFragment.class.getSimpleName();
    /**
     * When false, the next successful reply is handled as a first page or refresh; when true, as
     * an appended page. Being static, it is shared by every instance of this screen.
     */
    private static boolean isLoadMore = false;
    private OkHttpClient mOkHttpClient;
    private RecyclerView myRecycleView;
    /**
     * This list is handed to the adapter in initmyView and is changed in place (add and clear),
     * each change followed by notifyDataSetChanged.
     */
    private ArrayList<SupplyDemandBean.DataBean> supplydemandBeanArraylist = new ArrayList<>();
    /**
     * Paging cursor: the number (getNo) of the last row received, sent as "indexid"; it is empty
     * before the first page and after a refresh.
     */
    private static String indexid = "";
    private SupplyDamandAdapter supplyDamandAdapter;
    private ImageView backImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_support);
        // Light status bar icons exist only from API 23 (M), so older versions skip the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        // initmyView must run first because it creates supplyDamandAdapter, which the response
        // callback and the refresh listener both use.
        initmyView();
        initmyData();
    }
    /**
     * Clears the list and resets the static cursor and flag, so a later instance of this screen
     * starts again from an empty cursor.
     */
    @Override

    public void onDestroy() {
        super.onDestroy();
        supplydemandBeanArraylist.clear();
        isLoadMore = false;
        indexid = "";
    }

    private void initmyView() {

        backImg = (ImageView) findViewById(R.id.back_image);
        initListener();
        //下拉刷新
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.mysupport_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        // The refresh spinner is closed at once, not when the reply arrives. The cursor and list
        // are reset and the adapter is notified before the new request, so old rows disappear
        // right away.
        refreshLayout.setOnRefreshListener(refreshLayoutview -> {
            refreshLayout.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (supplydemandBeanArraylist != null) {
                supplydemandBeanArraylist.clear();
            }
            supplyDamandAdapter.notifyDataSetChanged();
            initmyData();
        });

        //按加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // Load-more keeps the current cursor and list and sets the flag so the reply is
            // appended; as with refresh, the spinner is closed at once.
            refreshLayout1.finishLoadMore();
            isLoadMore = true;
            initmyData();
        });
        myRecycleView = (RecyclerView) findViewById(R.id.mysupport_recycleview);
        supplyDamandAdapter = new SupplyDamandAdapter(MySupportActivity.this, supplydemandBeanArraylist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MySupportActivity.this, LinearLayoutManager.VERTICAL, false);
        myRecycleView.setLayoutManager(linearLayoutManager);
        myRecycleView.setAdapter(supplyDamandAdapter);
        DividerItemDecoration vDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        vDivider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(vDivider);
        //Item的点击事件
        supplyDamandAdapter.setOnItemClickListener((view, data) -> {
            // The tapped row's bean goes to the detail screen under "myData", which
            // SupportDamandDetaiActivity reads back with getSerializableExtra.
            Intent intent = new Intent(MySupportActivity.this, SupportDamandDetaiActivity.class);
            intent.putExtra("myData", data);
            startActivity(intent);
        });

    }

    private void initListener() {
        backImg.setOnClickListener(v -> MySupportActivity.this.finish());

    }

    /**
     * Requests pages of 10 rows ("pagesize") after the current cursor and enqueues the call on
     * OkHttp's background thread, so list and adapter changes are posted back with runOnUiThread.
     * Example: a first page whose last row has number N sets indexid to N, so the next load-more
     * sends indexid=N. A new OkHttpClient is created on each call.
     */
    private void initmyData() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("m", "requestMyLeads");
        stringStringMap.put("bs", "S");
        stringStringMap.put("pagesize", "10");
        stringStringMap.put("indexid", indexid);
        Request request = PublicUtils.getData(stringStringMap);
        Call supportCall = mOkHttpClient.newCall(request);
        supportCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the list and cursor stay as they were, so a
                // later refresh or load-more retries with the same cursor.
                Log.i(TAG, "onFailure:返回我的供应列表数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is run through Encrypt.decode before any JSON parsing, and both parsers
                // below read this decoded text.
                String edjson = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("我的供应列表返回数据:", edjson);
                JSONObject jsonObject;
                try {
                    // A reply that is not JSON shows a server-error toast and stops here, leaving
                    // the cursor and list unchanged.
                    jsonObject = JSONObject.parseObject(edjson);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                // Only code "001" counts as success; any other value goes to the else branch. The
                // cast expects "code" to be a JSON string.
                String codeJson = (String) jsonObject.get("code");
                if (codeJson.equals("001")) {
                    Gson gson = new Gson();
                    SupplyDemandBean supplydemandBean = gson.fromJson(edjson, SupplyDemandBean.class);
                    //下拉刷新
                    if (!isLoadMore) {
                        List<SupplyDemandBean.DataBean> data = supplydemandBean.getData();
                        if (data.size() != 0) {
                            // The cursor is updated on the network thread before the rows are
                            // posted, so a load-more started in between already sends the new
                            // cursor.
                            indexid = data.get(data.size() - 1).getNo();

                            runOnUiThread(() -> {
                                for (int i = 0; i < data.size(); i++) {
                                    supplydemandBeanArraylist.add(data.get(i));
                                }
                                supplyDamandAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        //上拉加载更多
                        List<SupplyDemandBean.DataBean> data = supplydemandBean.getData();
                        // On load-more, an empty page keeps the old cursor; the posted loop then
                        // adds nothing but still notifies the adapter.
                        if (data.size() != 0) {
                            indexid = data.get(data.size() - 1).getNo();
                        }

                        runOnUiThread(() -> {
                            for (int i = 0; i < data.size(); i++) {
                                supplydemandBeanArraylist.add(data.get(i));
                            }
                            supplyDamandAdapter.notifyDataSetChanged();
                        });
                    }

                } else {
                    // A non-success code shows the no-more-data toast only during load-more, and
                    // it clears the flag so the next reply is handled as a first page. On a first
                    // load or a refresh it is silent.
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
