/*
 * Lists the bids made against one request number, passed in as the intent extra "requestNo", and
 * lets the user bargain or close a deal on each one. initView reads the extra and binds the
 * adapter to mList, then initData fetches the bids and appends them. A bargain click opens
 * BidPriceDialog, and the map it produces is sent by bargain(); on success the list is cleared and
 * initData reloads it. A deal click asks for confirmation, then deal() sends the order's id and
 * request number and drops that row on success. Every response goes through Encrypt.decode, a
 * fastjson parse, and a check for code "001".
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Adapter.MyByBidPriceAdapter;
import com.zenvavik.chinatrade.Bean.BidPriceBean;
import com.zenvavik.chinatrade.Bean.BidPriceBean.DataBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.view.BidPriceDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ByBidPriceDetailActivity extends Activity {
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private MyByBidPriceAdapter mAdapter;
    private ArrayList<DataBean> mList = new ArrayList<>();
    /**
     * Holds the most recent bargain dialog so that bargain's success path can dismiss it.
     */
    private BidPriceDialog dialog;
    /**
     * Set in initView from the intent; if the extra is absent this is null and is sent as such in
     * the request map.
     */
    private String requestNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_bid_price_detail);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Order matters: initView sets requestNo and creates mAdapter, and initData and its
        // callback use both.
        initView();
        initData();
    }

    private void initData() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "tradegrain_mybiddedbyrequestno");
        map.put("requestNo", requestNo);
        Request request = PublicUtils.getData(map);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, so the list keeps whatever it already showed.
                Log.i("Constraints", "onFailure:返回系统时间失败" + e.toString());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String jsonStr = new String(bytes, "utf-8");
                jsonStr = Encrypt.decode(jsonStr);//解密
                Log.i("我的应价返回数据:", jsonStr);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(jsonStr);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(ByBidPriceDetailActivity.this, "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");
                // Any code other than "001" shows "没有更多数据" instead of touching the list.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    BidPriceBean bidPriceBean = gson.fromJson(jsonStr, BidPriceBean.class);
                    List<DataBean> data = bidPriceBean.getData();
                    // An empty or missing list returns quietly, with no toast; a bargain has
                    // already emptied the shown list.
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    // The append and the notify run together on the main thread. initData always
                    // appends, so callers must clear mList first to avoid duplicates.
                    runOnUiThread(() -> {
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    });
                } else {
                    runOnUiThread(() -> Toast.makeText(ByBidPriceDetailActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        requestNo = intent.getStringExtra("requestNo");
        backImage.setOnClickListener(v -> finish());
        mAdapter = new MyByBidPriceAdapter(ByBidPriceDetailActivity.this, mList);
        recycleView.setLayoutManager(new LinearLayoutManager(ByBidPriceDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        recycleView.addItemDecoration(itemDecoration);
        // Each adapter callback opens its own dialog through one of the two showDialog overloads.
        mAdapter.setOnItemClickListener(new MyByBidPriceAdapter.OnItemClickListener() {
            @Override
            public void onBargainClick(View v, DataBean bean) {//协商按钮点击事件
                showDialog(new BidPriceDialog.PriceDialogListener() {
                    @Override
                    public void onClick(View view, HashMap<String, String> map) {
                        // The map built by BidPriceDialog from the clicked bean goes straight to
                        // bargain, which then adds the method key.
                        bargain(map);
                    }
                }, bean);
            }

            @Override
            public void onDealClick(View v, DataBean bean) {//成交按钮点击事件
                showDialog(bean);
            }
        });
    }

    /*
     * 显示提示确认成交的dialog
     * */
    private void showDialog(DataBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ByBidPriceDetailActivity.this);
        builder.setTitle("确定与其成交?");
        // deal only enqueues a request, so the dialog closes immediately rather than waiting for
        // the server.
        builder.setPositiveButton("确定", (dialog1, which) -> {
            deal(bean);
            dialog1.dismiss();
        });
        // The listener is empty; AlertDialog closes itself when either button is pressed.
        builder.setNegativeButton("取消", (dialog12, which) -> {
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /*
     * 协商dialog
     * */
    private void showDialog(BidPriceDialog.PriceDialogListener listener, DataBean bean) {
        dialog = new BidPriceDialog(ByBidPriceDetailActivity.this, listener, bean);
        // The dialog field is assigned even when the activity is finishing. In that case it is not
        // shown, because a window cannot be attached to an activity that is closing.
        if (!ByBidPriceDetailActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    /*
     * 协商
     * */
    private void bargain(HashMap<String, String> map) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // This writes into the caller's map and replaces any "m" value the dialog may have put
        // there.
        map.put("m", "tradegrain_bargainwithclient");
        Request request = PublicUtils.getData(map);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String jsonStr = new String(bytes, "utf-8");
                jsonStr = Encrypt.decode(jsonStr);//解密
                Log.i("协商应价返回数据:", jsonStr);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(jsonStr);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(ByBidPriceDetailActivity.this, "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");
                if (code.equals("001")) {
                    dialog.dismiss();
                    // On success the shown list is cleared before initData reloads it. Without the
                    // clear, the reloaded bids would be appended after the old ones.
                    runOnUiThread(() -> {
                        if (mList != null) mList.clear();
                        mAdapter.notifyDataSetChanged();
                    });
                    initData();
                }
                // The server's message is shown whatever the code, so the same toast reports both
                // success and refusal.
                String message = (String) object.get("message");
                runOnUiThread(() -> Toast.makeText(ByBidPriceDetailActivity.this, message, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /*
     * 成交
     * */
    private void deal(DataBean bean) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "tradegrain_makedealwithclient");
        // Both ids come from the clicked bean's order rather than from the activity's requestNo
        // field.
        map.put("orderId", bean.getOrder().getOrderId());
        map.put("requestNo", bean.getOrder().getRequestNo());
        Request request = PublicUtils.getData(map);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String jsonStr = new String(bytes, "utf-8");
                jsonStr = Encrypt.decode(jsonStr);//解密
                Log.i("成交返回数据:", jsonStr);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(jsonStr);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(ByBidPriceDetailActivity.this, "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");
                if (code.equals("001")) {
                    runOnUiThread(() -> {
                        // The clicked entry is removed locally, matched by equals against the bean
                        // the adapter passed in, without reloading the list from the server.
                        mList.remove(bean);
                        mAdapter.notifyDataSetChanged();
                    });
                }
                String message = (String) object.get("message");
                runOnUiThread(() -> Toast.makeText(ByBidPriceDetailActivity.this, message, Toast.LENGTH_SHORT).show());
            }
        });
    }
}
