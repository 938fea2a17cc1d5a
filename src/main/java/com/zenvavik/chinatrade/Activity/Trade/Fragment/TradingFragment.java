/*
 * Shows a paged list of plan rows for the specialNo and tradetypeID taken from the fragment
 * arguments, with pull-to-refresh and load-more. onCreateView builds the views in initView, then
 * initData posts a request through OkHttp. The reply is decoded, checked with fastjson and mapped
 * with Gson, and its rows are appended to mList on the UI thread. The indexid cursor and the
 * static isLoadMore flag are shared between the refresh listeners and the callback. Refresh clears
 * both and the list, load-more sets the flag, and each non-empty reply moves the cursor to its
 * last row.
 */
package com.zenvavik.chinatrade.Activity.Trade.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Trade.Activity.BDdetailActivity;
import com.zenvavik.chinatrade.Adapter.TradingAdapter;
import com.zenvavik.chinatrade.Bean.BdSpecialBean;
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

public class TradingFragment extends Fragment {
    private View view;
    private RecyclerView myRecycleView;
    private TradingAdapter mAdapter;
    /**
     * Handed to TradingAdapter by reference in initView. It is only changed on the UI thread, and
     * the adapter is notified after each change.
     */
    private ArrayList<BdSpecialBean.DataBean> mList = new ArrayList<>();
    /**
     * Paging cursor holding the requestNo of the last row received; an empty string asks for the
     * first page. Each instance has its own; isLoadMore is static, so all instances share it.
     */
    private String indexid = "";
    /**
     * Set by the load-more listener and cleared by refresh and by a non-"001" reply during
     * load-more. Because it is static, a value left by one instance is seen by the next.
     */
    private static boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common, container, false);
        // initView must run first because it creates mAdapter and binds it to mList, which the
        // response callback later notifies.
        initView();
        initData();
        return view;
    }

    private void initData() {
        // A new client is created for every request, including each refresh and each load-more.
        final OkHttpClient okHttpClient = new OkHttpClient();
        Bundle bundle = getArguments();
        // A missing specialNo is sent as an empty string, while tradetypeID is put exactly as
        // read.
        String specialNo = bundle.getString("specialNo");
        String tradetypeID = bundle.getString("tradetypeID");


        HashMap<String, String> mmp = new HashMap<>();
        mmp.put("m", "requestSpecialPlan");
        mmp.put("specialNo", TextUtils.isEmpty(specialNo) ? "" : specialNo);
        mmp.put("tradetypeID", tradetypeID);
        // Pages hold 10 rows. For example, if the previous page ended on a row whose requestNo is
        // R20, indexid carries R20 in the next request.
        mmp.put("pagesize", "10");
        mmp.put("indexid", indexid);

        // PublicUtils.getData turns the map into the request. The call is asynchronous, so
        // initData returns at once.
        okHttpClient.newCall(PublicUtils.getData(mmp)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 text and passed through Encrypt.decode before any
                // parsing, and the result is logged in full.
                String safeStr = new String(response.body().bytes(), "utf-8");
                String result = Encrypt.decode(safeStr);
                Log.i("标的安排信息返回数据:", result);
                // Stops when the fragment is no longer attached, since every UI step below goes
                // through getActivity().
                if (getActivity() == null) return;
                JSONObject jsonResult;
                try {
                    // fastjson is used only to check that the reply parses and has a code. A parse
                    // failure or a missing code shows a toast on the UI thread and ends the
                    // callback.
                    jsonResult = JSONObject.parseObject(result);
                    if (jsonResult == null || jsonResult.get("code") == null) throw new JSONException("no code");
                } catch (Exception exception) {
                    getActivity().runOnUiThread(() ->
                            Toast.makeText(TradingFragment.this.getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }

                // Only code "001" is mapped with Gson into BdSpecialBean. Any other code adds no
                // rows.
                String code = (String) jsonResult.get("code");
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    BdSpecialBean bdSpecialBean = gson.fromJson(result, BdSpecialBean.class);

                    // Both branches append rather than replace, so a fresh first page relies on
                    // the refresh listener having cleared mList. The first-page branch skips the
                    // UI post when the page is empty.
                    if (!isLoadMore) {
                        List<BdSpecialBean.DataBean> beans = bdSpecialBean.getData();
                        if (beans.size() != 0) {
                            // The cursor moves to the last row's requestNo here, on the background
                            // thread, before the rows reach mList.
                            indexid = beans.get(beans.size()-1).getRequestNo();
                            // OkHttp calls back on a background thread, so the list is changed and
                            // the adapter notified on the UI thread.
                            getActivity().runOnUiThread(() -> {
                                mList.addAll(beans);
                                mAdapter.notifyDataSetChanged();
                            });
                        }
                    }else {
                        List<BdSpecialBean.DataBean> beans = bdSpecialBean.getData();
                        if (beans.size() != 0) {
                            indexid = beans.get(beans.size()-1).getRequestNo();
                        }
                        getActivity().runOnUiThread(() -> {
                            mList.addAll(beans);
                            mAdapter.notifyDataSetChanged();
                        });
                    }


                }else {
                    // During load-more, a non-"001" reply shows a toast and clears the flag. On a
                    // first-page request the reply is ignored.
                    if (isLoadMore) {
                        getActivity().runOnUiThread(() -> {
                            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                        });
                        isLoadMore = false;
                    }
                }
            }
        });
    }

    private void initView() {
        RefreshLayout refreshLayout;
        refreshLayout = view.findViewById(R.id.srl);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        // Resets the paging state and empties the list, then requests the first page again.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout1) -> {
            // The refresh spinner is closed at once, not when the reply arrives.
            refreshLayout1.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (mList != null) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            initData();
        });
        // Requests the rows after the current indexid as a continuation.
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayou) ->{
            // The flag is set before initData so that the callback takes the load-more branch.
            refreshLayou.finishLoadMore();
            isLoadMore = true;
            initData();
        });
        myRecycleView = view.findViewById(R.id.recyclerView);
        mAdapter = new TradingAdapter(getActivity(), mList);
        myRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(mAdapter);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(itemDecoration);
        // item的点击事件
        mAdapter.setOnItemClickListener((view, data) -> {
            Intent intent = new Intent(getActivity(), BDdetailActivity.class);
            intent.putExtra("bdnum", data.getRequestNo());
            startActivity(intent);
        });
    }
}
