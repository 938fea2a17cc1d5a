/*
 * Shows a paged receipt list backed by cangdanbeanArraylist, with pull-to-refresh and load-more.
 * onCreateView only builds the views in initView; requests start from setUserVisibleHint each time
 * the fragment becomes visible, and from the refresh and load-more listeners. Each reply is
 * decoded, checked with fastjson, mapped with Gson into CangdanBean and appended on the UI thread.
 * The last row's receiptID is kept as the cursor. The cursor and the load-more flag are static, so
 * they persist across instances until onDestroy resets them together with the list.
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

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Adapter.CangdanAdapter;
import com.zenvavik.chinatrade.Bean.CangdanBean;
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

public class cdgsFragment extends Fragment {

    private View view;
    private RecyclerView myRecycleView;
    /**
     * Replaced by a new client on every initData call.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Passed by reference to CangdanAdapter. It is changed on the UI thread, and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<CangdanBean.DataBean> cangdanbeanArraylist = new ArrayList<>();

    private CangdanAdapter cangdanAdapter;

    /**
     * Static paging cursor. An empty string asks for the first page; otherwise it holds the
     * receiptID of the last row received. Every instance shares it, and refresh and onDestroy
     * clear it.
     */
    private static String indexid = "";
    /**
     * Static flag that the response callback reads to choose how to handle a reply.
     */
    private static boolean isLoadMore = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_cangdangongshi, container, false);
        initView();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page turns visible, a request goes out with the current cursor and its
        // rows are appended, so returning to the page adds rows rather than reloading it.
        if (isVisibleToUser) {
            initData();
        }
    }

    private void initView() {
        RefreshLayout mRefreshLayout;
        mRefreshLayout = view.findViewById(R.id.refresh_cangdan);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
        mRefreshLayout.setEnableScrollContentWhenRefreshed(true);
        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // Refresh empties the list and the cursor before requesting, because the callback
            // always appends.
            refreshLayout.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (cangdanbeanArraylist != null) {
                cangdanbeanArraylist.clear();
                cangdanAdapter.notifyDataSetChanged();
            }
            initData();
        });
        mRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            // The flag is set before initData so that a non-"001" reply shows the toast and clears
            // the flag.
            refreshLayout.finishLoadMore();
            isLoadMore = true;
            initData();
        });

        myRecycleView = view.findViewById(R.id.recyclerview_cangdan);
        cangdanAdapter = new CangdanAdapter(getActivity(), cangdanbeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(cangdanAdapter);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(itemDecoration);
        // Item taps get an empty listener, so a click does nothing.
        cangdanAdapter.setOnItemClickListener((view1, data)-> {
        });
    }

    private void initData() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> mmp = new HashMap<>();
        // Pages hold 10 rows. For example, after a first page whose last row has receiptID 57, the
        // next request sends indexid "57".
        mmp.put("m", "requesReceiptList");
        mmp.put("pagesize", "10");
        mmp.put("indexid", indexid);

        mOkHttpClient.newCall(PublicUtils.getData(mmp)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回仓单公示列表失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8, run through Encrypt.decode and logged.
                String safeStr = new String(response.body().bytes(), "utf-8");
                String result = Encrypt.decode(safeStr);
                Log.i("仓单公示列表返回数据:", result);
                // Returns if the fragment is detached, since the UI posts below use getActivity().
                if (getActivity() == null) return;
                JSONObject jsonResult;
                try {
                    // fastjson only checks that the reply parses and has a code. Otherwise a toast
                    // is shown and the callback ends.
                    jsonResult = JSONObject.parseObject(result);
                    if (jsonResult == null || jsonResult.get("code") == null) throw new JSONException("no code");
                } catch (Exception exception) {
                    getActivity().runOnUiThread(() ->
                            Toast.makeText(cdgsFragment.this.getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonResult.get("code");
                // Only code "001" is mapped into CangdanBean. Both branches append row by row, and
                // the first-page branch skips the UI post for an empty page.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    CangdanBean cangdan = gson.fromJson(result, CangdanBean.class);
                    if (!isLoadMore) {
                        List<CangdanBean.DataBean> beans = cangdan.getData();
                        if (beans.size() != 0) {
                            // The cursor is updated on the background thread before the rows are
                            // posted.
                            indexid = beans.get(beans.size()-1).getReceiptID();
                            getActivity().runOnUiThread(() -> {
                                for (int i = 0; i < beans.size(); i++) {
                                    cangdanbeanArraylist.add(beans.get(i));
                                }
                                cangdanAdapter.notifyDataSetChanged();
                            });
                        }
                    }else {
                        List<CangdanBean.DataBean> beans = cangdan.getData();
                        if (beans.size() != 0) {
                            indexid = beans.get(beans.size()-1).getReceiptID();
                        }
                        // The list is changed and the adapter notified on the UI thread because
                        // this callback runs on an OkHttp background thread.
                        getActivity().runOnUiThread(() -> {
                            for (int i = 0; i < beans.size(); i++) {
                                cangdanbeanArraylist.add(beans.get(i));
                            }
                            cangdanAdapter.notifyDataSetChanged();
                        });
                    }
                }else {
                    // During load-more, any other code shows a toast and clears the flag.
                    // Otherwise the reply is dropped.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the list and the static paging state so that the next instance starts again from
        // the first page.
        cangdanbeanArraylist.clear();
        isLoadMore = false;
        indexid = "";
    }
}
