/*
 * Lists the negotiable items of one special session, page by page, and lets a logged-in user
 * submit a price offer. specialNo and tradetypeID from the launching intent go into both the list
 * request and the offer request. Pull-to-refresh sets pageindex to 1 and load-more increments it.
 * initData then fetches that page on OkHttp's thread and hands the list merge to the UI thread.
 * Tapping an item opens BDdetailActivity. Tapping its price opens PriceDialog, whose submission
 * runs negotiate, and a successful reply dismisses the dialog.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Adapter.NegotiateAdapter;
import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.view.PriceDialog;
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
 * 协商交易专场（专场类型02）
 */
public class NegotiateActivity extends Activity {
    private RecyclerView myRecycleView;
    private NegotiateAdapter mAdapter;
    /**
     * Backs the adapter; it is changed only inside runOnUiThread blocks, each followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ListedBean.DataBean> mList = new ArrayList<>();
    private String specialNo;
    private String tradetypeID;
    /**
     * 1-based page number sent as pageindex; a value of 1 makes the reply replace the list rather
     * than extend it.
     */
    private int pageindex = 1;
    /**
     * True while the latest request came from load-more, so a non-success reply is reported as no
     * more data.
     */
    private boolean isLoadMore = false;
    private PriceDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negotiate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        specialNo = getIntent().getStringExtra("specialNo");
        tradetypeID = getIntent().getStringExtra("tradetypeID");
        initView();
        initData();
    }

    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.textView)).setText("协商交易");

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.srl);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // The spinner is stopped at once, not when the request finishes.
            refreshLayout1.finishRefresh();
            isLoadMore = false;
            pageindex = 1;
            initData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            refreshLayout1.finishLoadMore();
            isLoadMore = true;
            // Advanced before the fetch. For example, after page 1 this becomes 2, so initData
            // sees firstPage false and appends the reply.
            pageindex++;
            initData();
        });

        myRecycleView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new NegotiateAdapter(this, mList);
        myRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(mAdapter);
        DividerItemDecoration mDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(mDecoration);

        mAdapter.setOnItemClickListener(new NegotiateAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, ListedBean.DataBean data) {
                Intent intent = new Intent(NegotiateActivity.this, BDdetailActivity.class);
                intent.putExtra("bdnum", data.getRequestNo());
                startActivity(intent);
            }

            @Override
            public void OnPriceClick(View view, ListedBean.DataBean data) {
                if (PublicUtils.isLoginWithContext(NegotiateActivity.this)) {
                    // Kept in a field so negotiate's callback can dismiss it after a successful
                    // offer.
                    dialog = new PriceDialog(NegotiateActivity.this, (v, maps) -> negotiate(maps), data);
                    // Showing a dialog on a finishing activity throws a BadTokenException, so the
                    // dialog is shown only while the activity stays alive.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * m=gp_object_list 请求专场标的列表；第一页替换列表，加载更多时追加
     */
    private void initData() {
        // Captured when the request is sent, so a later change to pageindex cannot change how this
        // reply is merged.
        final boolean firstPage = pageindex == 1;
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "gp_object_list");
        // Null or empty specialNo is sent as an empty string.
        map.put("specialNo", TextUtils.isEmpty(specialNo) ? "" : specialNo);
        map.put("tradetype", tradetypeID);
        map.put("pagesize", "10");
        map.put("pageindex", String.valueOf(pageindex));
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回协商标的信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as UTF-8 text and passes it through Encrypt.decode before
                // any parsing.
                String responseString = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("协商标的信息返回数据:", responseString);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(responseString);
                    // A reply that parses but has no code is handled like unparseable text and
                    // shows the same 服务器错误 toast.
                    if (object == null || object.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(NegotiateActivity.this, "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                // Success only when code is the exact string "001"; a numeric 1 would not match.
                if ("001".equals(object.get("code"))) {
                    // The same text is parsed again with Gson into ListedBean; getData may be
                    // null, which the merge below handles.
                    List<ListedBean.DataBean> dataList = new Gson().fromJson(responseString, ListedBean.class).getData();
                    runOnUiThread(() -> {
                        if (firstPage) mList.clear();
                        if (dataList != null) mList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    });
                } else if (isLoadMore) {
                    isLoadMore = false;
                    runOnUiThread(() -> Toast.makeText(NegotiateActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    /**
     * 协商报价请求
     *
     * @param map PriceDialog提交的参数
     */
    private void negotiate(HashMap<String, String> map) {
        OkHttpClient client = new OkHttpClient();
        // Adds the method and session keys to the dialog's own map, so that map is changed; note
        // the key here is tradeType, while the list request uses tradetype.
        map.put("m", "tradegrain_negotiate");
        map.put("specialNo", specialNo);
        map.put("tradeType", tradetypeID);
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:协商报价失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("协商报价返回数据:", responseString);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(responseString);
                    if (object == null || object.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(NegotiateActivity.this, "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                runOnUiThread(() -> {
                    if ("001".equals(object.get("code"))) {
                        // The dialog closes only on success, so after a failure the user can
                        // change the price and resubmit; the server message is toasted in both
                        // cases.
                        dialog.dismiss();
                    }
                    Toast.makeText(NegotiateActivity.this, (String) object.get("message"), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }
}
