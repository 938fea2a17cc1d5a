/*
 * Shows a paged list of recent deals, 10 rows per page, with an empty-state image when the first
 * page has no rows. initView wires refresh, load-more and row clicks to the detail screen.
 * initData requests the page selected by pageindex and either replaces or extends mList, depending
 * on isLoadMore. The first page is reloaded both when the view is created and each time the
 * fragment becomes visible to the user. Unlike the listed screen, there is no timer and no
 * bidding.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Trade.Activity.BDdetailActivity;
import com.zenvavik.chinatrade.Adapter.RecentDealAdapter;
import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.RecyclerViewNoBugLinearLayoutManager;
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
 * 近期成交
 */
public class RecentDealFragment extends Fragment {
    private View view;
    /**
     * Empty-state image. It becomes visible when a first-page request returns no rows or a
     * non-"001" code.
     */
    private ImageView ivEmpty;
    private RecyclerView myRecycleView;//recyclerview
    private RecentDealAdapter mAdapter;

    private ArrayList<ListedBean.DataBean> mList = new ArrayList<ListedBean.DataBean>();

    /**
     * Static, so every RecentDealFragment instance shares it. initData reads it to choose between
     * the first-page branch and the load-more branch.
     */
    private static boolean isLoadMore = false;
    /**
     * Replaced by a new client on each initData call.
     */
    private OkHttpClient mOkHttpClient;
    private int pageindex=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common, container, false);
        initView();
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, it resets to page 1 and reloads. mAdapter stays null
        // until initView runs, hence the check before notifying.
        if (isVisibleToUser) {
            mList.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            isLoadMore = false;
            pageindex = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the rows and resets the shared flag and the page number, so that a later instance
        // starts at page 1.
        mList.clear();
        isLoadMore = false;
        pageindex = 1;
    }

    private void initData() {
        mOkHttpClient = new OkHttpClient();
        Bundle bundle = getArguments();
        // Arguments are read on each call. A null or empty specialNo is sent as "".
        String specialNo = bundle.getString("specialNo");
        String tradetypeID = bundle.getString("tradetypeID");
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "gp_object_recenttradinglist");
        map.put("specialNo", TextUtils.isEmpty(specialNo) ? "" : specialNo);
        map.put("tradetype", tradetypeID);
        map.put("pagesize", "10");
        map.put("pageindex", String.valueOf(pageindex));
        mOkHttpClient.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = new String(response.body().bytes(), "utf-8");
                responseString = Encrypt.decode(responseString);
                Log.i("标的安排信息返回数据:", responseString);
                // Returns without touching the UI if the fragment is no longer attached.
                if (getActivity() == null) return;
                JSONObject object;
                try {
                    object = JSONObject.parseObject(responseString);
                    if (object == null || object.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                // "001" marks success. The decoded text is then parsed by Gson into ListedBean.
                if (object.get("code").equals("001")) {
                    Gson mGson = new Gson();
                    ListedBean mListedBean = mGson.fromJson(responseString, ListedBean.class);
                    // On a first-page load, an empty or null result shows the empty image instead
                    // of the list. Rows replace the list, so a first page asked for twice (as the
                    // page is made and as it is shown) is listed once.
                    if (!isLoadMore) {
                        List<ListedBean.DataBean> dataList = mListedBean.getData();
                        if (dataList != null && dataList.size() != 0) {
                            getActivity().runOnUiThread(() -> {
                                mList.clear();
                                mList.addAll(dataList);
                                ivEmpty.setVisibility(View.GONE);
                                mAdapter.notifyDataSetChanged();
                            });
                        } else {
                            getActivity().runOnUiThread(() -> ivEmpty.setVisibility(View.VISIBLE));
                        }
                    } else {
                        List<ListedBean.DataBean> dataList = mListedBean.getData();
                        // An empty or missing load-more page shows "no more data". The page number
                        // has already been incremented.
                        if (dataList == null || dataList.size() == 0) {
                            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show());
                        } else {
                            getActivity().runOnUiThread(() -> {
                                mList.addAll(mListedBean.getData());
                                mAdapter.notifyDataSetChanged();
                            });
                        }
                    }
                } else {
                    // A non-"001" code on a first page shows the empty image. On load-more it
                    // shows "没有更多数据" and clears the flag.
                    if (!isLoadMore) {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> ivEmpty.setVisibility(View.VISIBLE));
                    } else {
                        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show());
                        isLoadMore = false;
                    }
                }
            }
        });
    }

    private void initView() {
        ivEmpty = view.findViewById(R.id.iv_empty);
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.srl);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // Refresh closes its header at once, then clears the rows and asks for page 1 again.
            refreshLayout1.finishRefresh();
            isLoadMore = false;
            pageindex = 1;
            if (mList != null) mList.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> {
            refreshLayout12.finishLoadMore();
            isLoadMore = true;
            // The page number goes up before the request. After page 2, the next load-more asks
            // for page 3.
            pageindex++;
            initData();
        });

        myRecycleView = view.findViewById(R.id.recyclerView);
        // The adapter is built over mList itself, so changes to mList followed by
        // notifyDataSetChanged redraw the rows.
        mAdapter = new RecentDealAdapter(getActivity(), mList);
        myRecycleView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(mAdapter);
        //设置recyclerview的分割线
        DividerItemDecoration mDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(mDecoration);
        // A row tap opens BDdetailActivity with the row's request number as "bdnum" and tag 1.
        mAdapter.setOnItemClickListener((view, data) -> {
            Intent intent = new Intent(getActivity(), BDdetailActivity.class);
            intent.putExtra("bdnum", data.getRequestNo());
            intent.putExtra("tag", 1);
            startActivity(intent);
        });
    }
}
