/*
 * Shows a paged list of supply and demand entries in a RecyclerView, with pull-to-refresh and
 * load-more. initData requests pages of 10 entries, sending the indexid cursor and the bs,
 * price-range and variety filters. On a "001" reply it stores the last entry's number as the next
 * cursor and appends the entries to supplydemandBeanArraylist, the list the adapter shares.
 * Refresh and a filter result from the search screen (code 110) clear the list and the cursor
 * before loading again, while load-more keeps both. indexid and isLoadMore are static, so every
 * instance shares them; onDestroy resets them.
 */
package com.zenvavik.chinatrade.Activity.Trade.Fragment;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavik.chinatrade.Activity.Trade.Activity.SupplyDemandSearchActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.newSuppleyDamandActivity;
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
import okhttp3.Response;

public class gqFragment extends Fragment {

    /**
     * The root layout, which initView searches for its child views.
     */
    private View view;

    private OkHttpClient mOkHttpClient;

    private ArrayList<SupplyDemandBean.DataBean> supplydemandBeanArraylist = new ArrayList<>();

    /**
     * The paging cursor: the number of the last entry loaded, or empty to request the first page.
     */
    private static String indexid = "";

    private SupplyDamandAdapter supplyDamandAdapter;

    /**
     * False for a first-page load and true after load-more. A load-more reply with a code other
     * than "001" sets it back to false.
     */
    private static boolean isLoadMore = false;//定义是否加载更多为false

    private RecyclerView myRecycleView;

    private TextView searchTextview;

    /**
     * These filter values go out with every request; the search screen's result replaces them.
     */
    private String bsString = "";//买卖标识

    private String priceBottomString = "";//最低价格区间

    private String priceTopString = "";//最高价格区间

    private String varietyIDString = "";//多个品种编号

    private ImageView newsupplydamandImg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_gongqiu, container, false);
        initView();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, another page is requested with the current
        // cursor and appended to the list.
        if (isVisibleToUser) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static state is reset so that a later instance starts from the first page.
        supplydemandBeanArraylist.clear();
        isLoadMore = false;
        indexid = "";
    }

    private void initView() {
        searchTextview = view.findViewById(R.id.sx_search_text);
        newsupplydamandImg = view.findViewById(R.id.newsupplydamand_img);
        initListener();
        RefreshLayout smartRefreshLayout = view.findViewById(R.id.refresh_gongqiu);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableScrollContentWhenRefreshed(true);
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // The refresh indicator is stopped immediately, not when the response arrives.
            refreshlayout.finishRefresh();
            // Clearing the cursor and the list makes the reload start again at the first page.
            isLoadMore = false;
            indexid = "";
            if (supplydemandBeanArraylist != null) {
                supplydemandBeanArraylist.clear();
                supplyDamandAdapter.notifyDataSetChanged();
            }
            initData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore();
            // The cursor is kept, so the request fetches the entries after the last one loaded.
            isLoadMore = true;
            initData();
        });
        myRecycleView = view.findViewById(R.id.recyclerview_gongqiu);
        // The adapter holds the list that the response callbacks append to.
        supplyDamandAdapter = new SupplyDamandAdapter(getActivity(), supplydemandBeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(supplyDamandAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(dividerItemDecoration);
        supplyDamandAdapter.setOnItemClickListener((itemView, data) -> {
        });

    }

    private void initListener() {
        searchTextview.setOnClickListener(v -> {
            // The filter result comes back to onActivityResult under request code 110.
            startActivityForResult(new Intent(getActivity(), SupplyDemandSearchActivity.class), 110);
        });

        newsupplydamandImg.setOnClickListener(v -> {
            // The new-entry screen opens only when PublicUtils.isLoginWithContext returns true.
            if (PublicUtils.isLoginWithContext(getActivity())) {
                startActivity(new Intent(getActivity(), newSuppleyDamandActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data came back.
        if (requestCode == 110 && data != null) {
            bsString = data.getStringExtra("bs");
            priceBottomString = data.getStringExtra("price_bottom");
            priceTopString = data.getStringExtra("price_top");
            ArrayList<String> varietyIDList = data.getStringArrayListExtra("varietyID");
            if (bsString != null || !priceBottomString.equals("") || !priceTopString.equals("") || varietyIDList != null) {
                // An empty variety list clears varietyIDString.
                if (varietyIDList.size() != 0) {
                    // IDs are joined with commas, so ["4","9"] becomes "4,9".
                    String necessaryVarietyString = varietyIDList.get(0);
                    if (varietyIDList.size() > 1) {
                        for (int i = 1; i < varietyIDList.size(); i++) {
                            necessaryVarietyString = necessaryVarietyString + "," + varietyIDList.get(i);
                        }
                    }
                    varietyIDString = necessaryVarietyString;
                } else {
                    varietyIDString = "";
                }
                // Filtered results start from an empty list and the first page.
                supplydemandBeanArraylist.clear();
                supplyDamandAdapter.notifyDataSetChanged();
                isLoadMore = false;
                indexid = "";
                initData();
            }
        }
    }

    private void initData() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> param = new HashMap<>();
        param.put("m", "requesSPLeads");
        param.put("pagesize", "10");
        // The cursor from the previous response; it is empty on a first-page load.
        param.put("indexid", indexid);
        param.put("bs", bsString);
        param.put("priceBottom", priceBottomString);
        param.put("priceTop", priceTopString);
        param.put("varietyID", varietyIDString);
        // PublicUtils.getData builds the request from the parameter map.
        mOkHttpClient.newCall(PublicUtils.getData(param)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回供求列表失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs off the UI thread. The body is decoded before JSON parsing, and
                // list changes and adapter notifications are posted with runOnUiThread.
                String str = new String(response.body().bytes(), "utf-8");
                str = Encrypt.decode(str);
                com.alibaba.fastjson.JSONObject jsonObject = null;
                Log.i("供求列表返回数据:", str);
                // If the fragment has been detached, getActivity is null and the response is
                // dropped.
                if (getActivity() == null) return;
                try {
                    jsonObject = com.alibaba.fastjson.JSONObject.parseObject(str);
                    // A missing object or a missing code field is treated like a parse failure: a
                    // toast is shown and nothing changes.
                    if (jsonObject == null || jsonObject.get("code") == null) throw new com.alibaba.fastjson.JSONException("no code");
                } catch (Exception e) {
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                if (((String) jsonObject.get("code")).equals("001")) {
                    Gson gson = new Gson();
                    SupplyDemandBean supplyDemandBean = gson.fromJson(str, SupplyDemandBean.class);
                    // On a first-page load, the cursor and the list change only when the page has
                    // entries.
                    if (!isLoadMore) {
                        List<SupplyDemandBean.DataBean> list = supplyDemandBean.getData();
                        if (list.size() != 0) {
                            // The cursor is set on the background thread before the append is
                            // posted, so a quick load-more already uses the new value.
                            indexid = list.get(list.size() - 1).getNo();
                            getActivity().runOnUiThread(() -> {
                                for (int i = 0; i < list.size(); i++) {
                                    supplydemandBeanArraylist.add(list.get(i));
                                }
                                supplyDamandAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        // On load-more, the cursor moves only when entries came back, but the
                        // append is posted either way.
                        List<SupplyDemandBean.DataBean> list = supplyDemandBean.getData();
                        if (list.size() != 0) {
                            indexid = list.get(list.size() - 1).getNo();
                        }
                        getActivity().runOnUiThread(() -> {
                            for (int i = 0; i < list.size(); i++) {
                                supplydemandBeanArraylist.add(list.get(i));
                            }
                            supplyDamandAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // A code other than "001" during load-more is taken as the end of the data: a
                    // toast is shown and the load-more flag is cleared. On a first-page load it is
                    // ignored.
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

}
