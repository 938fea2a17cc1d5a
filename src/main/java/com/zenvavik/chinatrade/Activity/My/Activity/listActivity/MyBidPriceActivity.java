/*
 * Shows the user's own bids as a paged, pull-to-refresh list and lets each row be revoked,
 * bargained over, closed as a deal or opened in detail. onCreate binds the views, initView wires
 * the refresh layout, adapter and row callbacks, and initData then fetches the first page. Every
 * request puts the server method name under "m", is built by PublicUtils.getData and sent on a new
 * OkHttpClient, and has its body decoded with Encrypt.decode before fastjson parses it; only code
 * "001" changes the list. pageindex, isLoadMore and mList are shared between the listeners and the
 * network callbacks, and list changes are posted with runOnUiThread.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zenvavik.chinatrade.Activity.Trade.Activity.BDdetailActivity;
import com.zenvavik.chinatrade.Adapter.BidPriceAdapter;
import com.zenvavik.chinatrade.Bean.BidPriceBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.view.BidPriceDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class MyBidPriceActivity extends Activity {

    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * One-based page number sent as "indexid". It is reset to 1 on pull-to-refresh and after a
     * successful bargain, incremented on each load-more, and given back when that load-more fails.
     */
    private int pageindex = 1;
    /**
     * Static, so its value is shared by every instance of this activity. Load-more sets it true;
     * refresh and a successful bargain set it false; a load-more answered with a code other than
     * "001" also clears it. It decides whether a failed request rolls pageindex back and how
     * initData handles an empty page.
     */
    private static boolean isLoadMore;
    /**
     * The adapter is given this same list instance, so rows are added, removed or cleared in place
     * and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<BidPriceBean.DataBean> mList = new ArrayList<>();
    private BidPriceAdapter mAdapter;
    /**
     * Keeps the latest bargain dialog so that bargain's response can dismiss it after the server
     * accepts the offer.
     */
    private BidPriceDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bid_price);
        ButterKnife.bind(this);
        // The light status bar flag exists only from API 23, so older versions keep the default
        // status bar text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏黑色字体，23以下无效
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // initView must run first because initData's callbacks use mAdapter, which initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        backImage.setOnClickListener(v -> finish());

        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(true);
        srl.setEnableOverScrollBounce(true);//是否启用越界回弹
        srl.setEnableScrollContentWhenRefreshed(true);//是否在刷新的时候滚动内容
        // The spinner is stopped at once, not when data arrives. The page is reset to 1 and the
        // rows are cleared before the refetch, so the first page replaces the old list and is not
        // appended to it.
        srl.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh();
            isLoadMore = false;
            pageindex = 1;
            if (mList != null) {
                mList.clear();
            }
            mAdapter.notifyDataSetChanged();
            initData();
        });
        // Advances the page before fetching. For example, after page 3 a load-more asks for page
        // 4; if that request fails with an IOException, onFailure sets pageindex back to 3.
        srl.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore();
            isLoadMore = true;
            pageindex++;
            initData();
        });

        mAdapter = new BidPriceAdapter(this, mList);
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_recyclerview_zc);
        divider.setDrawable(drawable);
        recycleView.addItemDecoration(divider);
        // Each row callback receives the bean of the row that was tapped, and the four actions
        // work from its order fields.
        mAdapter.setOnItemClickListener(new BidPriceAdapter.OnItemClickListener() {
            @Override
            public void onUndoPriceClick(View view, BidPriceBean.DataBean dataBean) {
                    undoPrice(dataBean);
            }

            @Override
            public void onBargainClick(View view, BidPriceBean.DataBean dataBean) {
                // The dialog builds the parameter map for the offer and hands it back through
                // onClick; bargain then adds the method name to it.
                showDialog(new BidPriceDialog.PriceDialogListener() {
                    @Override
                    public void onClick(View v, HashMap<String, String> map) {
                        bargain(map);
                    }
                },dataBean);
            }

            @Override
            public void onDealClick(View view, BidPriceBean.DataBean dataBean) {
                deal(dataBean);
            }

            @Override
            public void onDetailClick(View view, BidPriceBean.DataBean dataBean) {
                // Opens the detail screen with the order's request number under "bdnum" and tag 1.
                Intent i = new Intent(MyBidPriceActivity.this, BDdetailActivity.class);
                i.putExtra("bdnum", dataBean.getOrder().getRequestNo());
                i.putExtra("tag", 1);
                startActivity(i);
            }
        });
    }
    /**
     * Stores the dialog in the field before showing it. It is not shown while the activity is
     * finishing, but the field is still replaced.
     */
    private void showDialog(BidPriceDialog.PriceDialogListener listener,BidPriceBean.DataBean dataBean) {
        dialog = new BidPriceDialog(this,listener,dataBean);
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends the dialog's map as tradegrain_bargainwithbidder. On "001" it dismisses the dialog,
     * resets paging to page 1, clears the rows on the UI thread and calls initData to reload. The
     * server's message is shown as a toast for any parsed response.
     */
    private void bargain(HashMap<String, String> map) {
        OkHttpClient client = new OkHttpClient();
        map.put("m", "tradegrain_bargainwithbidder");
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString() );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 text and decoded before JSON parsing, so parseObject
                // never sees the raw body.
                String decode = com.zenvavik.chinatrade.Utils.Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("协商应价返回数据:", decode);
                JSONObject object;
                // If parsing fails, a fixed server-error toast is shown and the callback returns
                // without touching the list or the dialog.
                try {
                    object = JSONObject.parseObject(decode);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(MyBidPriceActivity.this,"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");
                if (code.equals("001")) {
                    dialog.dismiss();
                    isLoadMore = false;
                    pageindex = 1;
                    runOnUiThread(() -> {
                        if (mList != null) {
                            mList.clear();
                        }
                        mAdapter.notifyDataSetChanged();
                    });
                    // initData only enqueues a new request, so calling it from this callback
                    // thread does not touch views. Its response goes through the non-load-more
                    // branch because isLoadMore was set to false above.
                    initData();
                }
                // Runs for every parsed response, whether or not the code was "001", so the user
                // always sees the server's message.
                runOnUiThread(() -> Toast.makeText(MyBidPriceActivity.this, (String) object.get("message"),Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Sends the order id as tradegrain_makedealwithbidder. On "001" the tapped bean is removed
     * from mList by ArrayList.remove(Object), which uses equals, and no reload follows.
     */
    private void deal(BidPriceBean.DataBean dataBean) {
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "tradegrain_makedealwithbidder");
        map.put("orderId", dataBean.getOrder().getOrderId());
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString() );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String decode = com.zenvavik.chinatrade.Utils.Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("成交返回数据:", decode);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(decode);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(MyBidPriceActivity.this,"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");
                if (code.equals("001")) {
                    runOnUiThread(() -> {
                        mList.remove(dataBean);
                        mAdapter.notifyDataSetChanged();
                    });
                }
                runOnUiThread(() -> Toast.makeText(MyBidPriceActivity.this, (String) object.get("message"),Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Sends the order's request number as tradegrain_revokebidding. The list is not changed for
     * any response; only the server's message is shown.
     */
    private void undoPrice(BidPriceBean.DataBean dataBean) {
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "tradegrain_revokebidding");
        map.put("requestNo",dataBean.getOrder().getRequestNo());
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString() );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String decode = com.zenvavik.chinatrade.Utils.Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("撤销应价返回数据:", decode);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(decode);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(MyBidPriceActivity.this,"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");

                if (code.equals("001")) {

                }
                runOnUiThread(() -> Toast.makeText(MyBidPriceActivity.this, (String) object.get("message"),Toast.LENGTH_SHORT).show());
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "tradegrain_mybidding");
        map.put("varietyID", "");
        map.put("bs", "");
        map.put("requestNo", "");
        map.put("pagesize", "10");
        map.put("indexid", String.valueOf(pageindex));
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回系统时间失败" + e.toString() );
                // Rolls back only a load-more that went past page 1, so a failed first page or
                // refresh leaves pageindex at 1.
                if (isLoadMore && pageindex > 1) {
                    pageindex--;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String decode = com.zenvavik.chinatrade.Utils.Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("我的应价返回数据:", decode);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(decode);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(MyBidPriceActivity.this,"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");

                // Gson parses the same decoded text again into BidPriceBean; the fastjson object
                // is used only for code and message.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    BidPriceBean bidPriceBean = gson.fromJson(decode, BidPriceBean.class);
                    // A first page with no rows adds nothing; a refresh or bargain has already
                    // emptied the shown list. A load-more page with rows is appended directly.
                    if (!isLoadMore) {
                        List<BidPriceBean.DataBean> list = bidPriceBean.getData();
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        runOnUiThread(() -> {
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        });
                    } else {
                        // On a load-more the adapter is notified even when the page has no data,
                        // and the existing rows stay in place.
                        runOnUiThread(() -> {
                            if (bidPriceBean.getData() != null) {
                                mList.addAll(bidPriceBean.getData());
                            }
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // A code other than "001" only matters on a load-more: it shows a "no more
                    // data" toast and clears isLoadMore. pageindex keeps its advanced value, so
                    // after page 4 is answered this way the next load-more asks for page 5.
                    if (isLoadMore) {
                        runOnUiThread(() -> Toast.makeText(MyBidPriceActivity.this, "没有更多数据",Toast.LENGTH_SHORT).show());
                        isLoadMore = false;
                    }
                }
            }
        });
    }
}
