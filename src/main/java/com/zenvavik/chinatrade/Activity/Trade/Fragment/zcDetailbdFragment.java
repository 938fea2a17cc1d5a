/*
 * Lists the items of one special session using cursor paging. Instead of a page number, each
 * request sends indexid, the requestNo of the last item received, and an empty indexid means start
 * from the top. The session comes from the arguments bdNoString and tradetypeID when the view is
 * built, and the setters can replace them later. onResume reloads from scratch whenever
 * specialNoString differs from loadedSpecialNo. Tapping an item opens BDdetailActivity with its
 * requestNo.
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

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Trade.Activity.BDdetailActivity;
import com.zenvavik.chinatrade.Adapter.BdspecialAdapter;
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

/**
 * 标的安排
 */
public class zcDetailbdFragment extends Fragment {
    private View view;
    private RecyclerView myRecycleView;
    private BdspecialAdapter bdspecialAdapter;
    private ArrayList<BdSpecialBean.DataBean> bdspecialbeanArraylist = new ArrayList<>();
    private String specialNoString, tradetypeID;
    /**
     * 已加载列表所属的专场编号，换场后在onResume中重新加载
     */
    private String loadedSpecialNo;
    /**
     * Paging cursor: empty for the first page, then the last requestNo received.
     */
    private String indexid = "";
    private boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_zcdetail_bd, container, false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: items for session A are loaded, setSpecialNoString("B") runs, and the next
        // resume finds A ≠ B, resets the cursor and reloads, replacing the list. A null
        // loadedSpecialNo means nothing has been requested yet, so the first resume always
        // fetches.
        if (loadedSpecialNo == null || !loadedSpecialNo.equals(specialNoString)) {
            isLoadMore = false;
            indexid = "";
            initData();
        }
    }

    /**
     * Does not fetch by itself; the new value takes effect at the next onResume or refresh.
     */
    public void setSpecialNoString(String specialNoString) {
        this.specialNoString = specialNoString;
    }

    public void setTradetypeID(String tradetypeID) {
        this.tradetypeID = tradetypeID;
    }

    private void initView() {
        // The fragment must have arguments before its view is built, and these values overwrite
        // anything set earlier through the setters.
        specialNoString = getArguments().getString("bdNoString");
        tradetypeID = getArguments().getString("tradetypeID");
        RefreshLayout refreshLayout = view.findViewById(R.id.refresh_zcdetail_bd);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout1) -> {
            refreshLayout1.finishRefresh();
            isLoadMore = false;
            indexid = "";
            initData();
        });
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout1) -> {
            refreshLayout1.finishLoadMore();
            // Leaves indexid as the last reply set it, so the request continues after the last
            // loaded item.
            isLoadMore = true;
            initData();
        });

        myRecycleView = view.findViewById(R.id.recyclerview_zcdetail_bd);
        bdspecialAdapter = new BdspecialAdapter(getActivity(), bdspecialbeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(bdspecialAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(divider);

        bdspecialAdapter.setOnItemClickListener((v, dataBean) -> {
            Intent intent = new Intent(getActivity(), BDdetailActivity.class);
            intent.putExtra("bdnum", dataBean.getRequestNo());
            startActivity(intent);
        });
    }

    /**
     * m=requestSpecialPlan 请求标的安排；第一页替换列表，加载更多时追加
     */
    private void initData() {
        // Uses the flag rather than the cursor to decide between replacing and appending.
        final boolean firstPage = !isLoadMore;
        // Recorded when the request is sent, even if it later fails, so onResume will not retry
        // the same session by itself.
        loadedSpecialNo = specialNoString;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        HashMap<String, String> mmp = new HashMap<>();
        mmp.put("m", "requestSpecialPlan");
        // A null or empty session number is sent as an empty string.
        mmp.put("specialNo", TextUtils.isEmpty(specialNoString) ? "" : specialNoString);
        mmp.put("tradetypeID", tradetypeID);
        mmp.put("pagesize", "10");
        mmp.put("indexid", indexid);
        mOkHttpClient.newCall(PublicUtils.getData(mmp)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("标的安排信息返回数据:", result);
                JSONObject jsonResult;
                try {
                    jsonResult = JSONObject.parseObject(result);
                } catch (Exception exception) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                if ("001".equals(jsonResult.get("code"))) {
                    List<BdSpecialBean.DataBean> beans = new Gson().fromJson(result, BdSpecialBean.class).getData();
                    if (beans != null && beans.size() != 0) {
                        // The cursor moves on OkHttp's thread before the UI merge. An empty page
                        // leaves it unchanged, so the next load-more repeats the same request.
                        indexid = beans.get(beans.size() - 1).getRequestNo();
                    }
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            if (firstPage) bdspecialbeanArraylist.clear();
                            if (beans != null) bdspecialbeanArraylist.addAll(beans);
                            bdspecialAdapter.notifyDataSetChanged();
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
