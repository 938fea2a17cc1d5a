/*
 * Shows, as a paged, pull-to-refresh list, the bid records returned by the server method
 * tradegrain_mybidded; tapping a row only opens other screens. initView runs once in onCreate and
 * wires the refresh layout, adapter and row callbacks. onResume clears the list and fetches page
 * 1, so the list is reloaded on first display and each time the screen returns to the foreground.
 * Requests use the same "m"-keyed map, PublicUtils.getData, Encrypt.decode and "001" check as the
 * user's own bid list. pageindex, isLoadMore and mList are shared between the listeners and the
 * network callbacks.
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
import com.zenvavik.chinatrade.Adapter.ByBidPriceAdapter;
import com.zenvavik.chinatrade.Bean.ByBidPriceBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.PublicUtils;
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

public class MyByBidPriceActivity extends Activity {

    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    private int pageindex = 1;
    /**
     * Static, so its value is shared by every instance of this activity. Load-more sets it true,
     * refresh sets it false, and a load-more answered with a code other than "001" clears it.
     */
    private static boolean isLoadMore;
    /**
     * The adapter is given this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ByBidPriceBean.DataBean> mList = new ArrayList<>();
    private ByBidPriceAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_bid_price);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏黑色字体，23以下无效
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
    }

    /**
     * onCreate has already run initView by the time this is called, so mAdapter exists. The rows
     * are cleared and paging is reset before each fetch so that returning from a detail screen
     * shows a fresh first page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mList.clear();
        mAdapter.notifyDataSetChanged();
        pageindex = 1;
        initData();
    }

    private void initView() {
        backImage.setOnClickListener(v -> finish());

        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(true);
        srl.setEnableOverScrollBounce(true);//是否启用越界回弹
        srl.setEnableScrollContentWhenRefreshed(true);//是否在刷新的时候滚动内容
        // The spinner is stopped at once. Paging is reset to page 1 and the rows are cleared
        // before the refetch, so the new first page is not appended to old rows.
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
        // Advances the page before fetching. For example, after page 2 a load-more asks for page
        // 3; on an IOException onFailure sets it back to 2.
        srl.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore();
            isLoadMore = true;
            pageindex++;
            initData();
        });

        mAdapter = new ByBidPriceAdapter(this, mList);
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_recyclerview_zc);
        divider.setDrawable(drawable);
        recycleView.addItemDecoration(divider);
        // The arrow-like action opens ByBidPriceDetailActivity with "requestNo". A tap on the row
        // opens the general detail screen with "bdnum" and tag 1. Both use the same request
        // number.
        mAdapter.setOnItemClickListener(new ByBidPriceAdapter.OnItemClickListener() {
            @Override
            public void onToClick(View view, ByBidPriceBean.DataBean dataBean) {
                Intent i = new Intent(MyByBidPriceActivity.this, ByBidPriceDetailActivity.class);
                i.putExtra("requestNo", dataBean.getRequestNo());
                startActivity(i);
            }

            @Override
            public void onItemClick(View view, ByBidPriceBean.DataBean dataBean) {
                Intent i = new Intent(MyByBidPriceActivity.this, BDdetailActivity.class);
                i.putExtra("bdnum", dataBean.getRequestNo());
                i.putExtra("tag", 1);
                startActivity(i);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "tradegrain_mybidded");
        map.put("varietyID", "");
        map.put("bs", "");
        map.put("requestNo", "");
        map.put("pagesize", "10");
        map.put("indexid", String.valueOf(pageindex));
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回系统时间失败" + e.toString() );
                // Only a load-more past page 1 is rolled back, so a failed first page leaves
                // pageindex at 1.
                if (isLoadMore && pageindex > 1) {
                    pageindex--;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String decode = com.zenvavik.chinatrade.Utils.Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("我的被应价返回数据:", decode);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(decode);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(MyByBidPriceActivity.this,"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");

                // Gson parses the decoded text again into ByBidPriceBean; the fastjson object is
                // used only for code.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    ByBidPriceBean byBidPriceBean = gson.fromJson(decode, ByBidPriceBean.class);
                    // An empty first page adds nothing; a refresh or resume has already emptied the
                    // shown list. Load-more pages with rows are appended directly.
                    if (!isLoadMore) {
                        List<ByBidPriceBean.DataBean> list = byBidPriceBean.getData();
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        runOnUiThread(() -> {
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        });
                    } else {
                        // On a load-more the adapter is notified even when the page carries no
                        // data.
                        runOnUiThread(() -> {
                            if (byBidPriceBean.getData() != null) {
                                mList.addAll(byBidPriceBean.getData());
                            }
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // Outside a load-more, a code other than "001" leaves the list as it is and
                    // shows nothing. During a load-more it shows a toast and clears isLoadMore,
                    // while pageindex keeps its advanced value.
                    if (isLoadMore) {
                        runOnUiThread(() -> Toast.makeText(MyByBidPriceActivity.this, "没有更多数据",Toast.LENGTH_SHORT).show());
                        isLoadMore = false;
                    }
                }
            }
        });
    }
}
