/*
 * Shows the market price list with pull-to-refresh and load-more. The refresh listeners set
 * pageindex and isLoadMore before calling initData, which requests requestNewPriceList ten items
 * at a time. The OkHttp callback parses the reply and, while the fragment still has an activity,
 * posts the list update to the UI thread. Page 1 replaces the contents, and later pages are
 * appended.
 */
package com.zenvavik.chinatrade.Activity.Trade.Fragment;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Adapter.NewPriceAdapter;
import com.zenvavik.chinatrade.Bean.NewPriceBean;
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
 * 行情
 */
public class hqFragment extends Fragment {

    private View view;
    private RecyclerView myRecycleView;
    private NewPriceAdapter newPriceAdapter;
    /**
     * Shared with newPriceAdapter and changed only on the UI thread, right before
     * notifyDataSetChanged.
     */
    private ArrayList<NewPriceBean.DataBean> newpriceBeanArraylist = new ArrayList<>();
    private int pageindex = 1;
    private boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_hq, container, false);
        // The adapter must exist before initData, because the reply handler calls
        // newPriceAdapter.notifyDataSetChanged.
        initView();
        initData();
        return view;
    }

    private void initView() {
        RefreshLayout mRefreshLayout = view.findViewById(R.id.refresh_hq);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // Stops the spinner right away instead of waiting for the reply.
            refreshLayout.finishRefresh();
            isLoadMore = false;
            pageindex = 1;
            initData();
        });
        mRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            refreshLayout.finishLoadMore();
            isLoadMore = true;
            // After page 1, this makes pageindex 2, so the next reply is appended.
            pageindex++;
            initData();
        });

        myRecycleView = view.findViewById(R.id.recyclerview_hq);
        newPriceAdapter = new NewPriceAdapter(getActivity(), newpriceBeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(newPriceAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(itemDecoration);
    }

    /**
     * 第一页的数据替换列表，之后的页追加到列表末尾；列表只在主线程中修改
     */
    private void initData() {
        // Decided when the request starts, so a refresh or load-more that happens before the reply
        // cannot change how this reply is merged.
        final boolean firstPage = pageindex == 1;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        HashMap<String, String> mmp = new HashMap<>();
        mmp.put("m", "requestNewPriceList");
        mmp.put("pagesize", "10");
        mmp.put("pageindex", String.valueOf(pageindex));
        mOkHttpClient.newCall(PublicUtils.getData(mmp)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回行情列表失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("行情列表返回数据:", result);
                JSONObject jsonResult;
                try {
                    jsonResult = JSONObject.parseObject(result);
                } catch (Exception exception) {
                    // getActivity returns null once the fragment is detached, so the toast is
                    // skipped then.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                // Only the string "001" counts as success; the body is parsed again with Gson to
                // get the rows.
                if ("001".equals(jsonResult.get("code"))) {
                    List<NewPriceBean.DataBean> beans = new Gson().fromJson(result, NewPriceBean.class).getData();
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            if (firstPage) newpriceBeanArraylist.clear();
                            if (beans != null) newpriceBeanArraylist.addAll(beans);
                            newPriceAdapter.notifyDataSetChanged();
                        });
                } else if (isLoadMore) {
                    isLoadMore = false;
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }
}
