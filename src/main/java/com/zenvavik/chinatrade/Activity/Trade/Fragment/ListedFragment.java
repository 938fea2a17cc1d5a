/*
 * Shows a paged list of listed items and keeps their live fields current while the screen is
 * visible. initView reads the fragment arguments, wires pull-to-refresh, load-more and item
 * clicks, and then initData requests a page of 10 rows and appends them to mList on the UI thread.
 * From onResume until onStop or onDestroyView, a Timer calls updateData once a second. updateData
 * sends the request numbers of every listed row and copies the returned price, time and status
 * fields into the matching rows. A bid click on a row opens AddPriceDialog, and that dialog's
 * listener passes the entered fields to offer, which posts the bid.
 */
package com.zenvavik.chinatrade.Activity.Trade.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.zenvavik.chinatrade.Adapter.ListedAdapter;
import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.RecyclerViewNoBugLinearLayoutManager;
import com.zenvavik.chinatrade.view.AddPriceDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 挂牌界面
 */
public class ListedFragment extends Fragment {
    private View view;
    private RecyclerView myRecycleView;
    private ListedAdapter mAdapter;
    /**
     * Static, so every ListedFragment instance shares it. initData reads it to decide whether a
     * reply is a first page or a load-more page.
     */
    private static boolean isLoadMore = false;
    /**
     * One-based page number sent with each list request. Refresh resets it to 1, and load-more
     * increments it before asking.
     */
    private int pageindex=1;
    private String tradetypeID;
    private String specialNo;
    /**
     * The adapter is built with this list. Network callbacks append to it and update its items on
     * the UI thread, where the timer task reads it every second.
     */
    private ArrayList<ListedBean.DataBean> mList = new ArrayList<ListedBean.DataBean>();
    private Timer timer;
    private TimerTask task;
    /**
     * The most recent bid dialog, kept so that a successful reply in offer can dismiss it.
     */
    private AddPriceDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common, container, false);
        // initView must run first: it reads specialNo and tradetypeID, which initData sends, and
        // it builds mAdapter, which the reply callback notifies.
        initView();
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is built on each resume because onStop cancels and nulls the old one, and a
        // cancelled java.util.Timer cannot schedule again.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The list is read on the UI thread, where refresh clears it.
                if (getActivity() != null) getActivity().runOnUiThread(() -> updateData());
            }
        };
        // Delay 0 with a period of 1000 ms: the first refresh runs at once, then every second.
        // While mList is empty, each tick returns straight away.
        timer.schedule(task, 0, 1000);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both onStop and onDestroyView stop the timer. The null checks make the second call do
        // nothing.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 初始化网络请求数据
     */
    private void initData() {
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        // The method name comes from the arguments, so the creator of the fragment picks which
        // list is loaded. An empty or null specialNo is sent as "".
        map.put("m", getArguments().getString("m"));
        map.put("specialNo", TextUtils.isEmpty(specialNo) ? "" : specialNo);
        map.put("tradetype", tradetypeID);
        map.put("pagesize", "10");
        map.put("pageindex", String.valueOf(pageindex));
        // OkHttp runs the callback on a background thread, so every list, adapter or Toast change
        // inside it goes through runOnUiThread.
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 and passed through Encrypt.decode before it is parsed.
                // Text that cannot be parsed, or that has no "code", lands in the catch and shows
                // "服务器错误".
                String responseString = new String(response.body().bytes(), "utf-8");
                responseString = Encrypt.decode(responseString);
                Log.i("标的安排信息返回数据:", responseString);
                if (getActivity() == null) return;
                JSONObject object;
                try {
                    object = JSONObject.parseObject(responseString);
                    if (object == null || object.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                // "001" marks success. The same decoded text is then parsed by Gson into
                // ListedBean.
                if (object.get("code").equals("001")) {
                    Gson mGson = new Gson();
                    ListedBean mListedBean = mGson.fromJson(responseString, ListedBean.class);
                    // On a first page, rows are appended only when there are some. Refresh clears
                    // mList before asking, so the appended rows make up the whole list.
                    if (!isLoadMore) {
                        List<ListedBean.DataBean> dataList = mListedBean.getData();
                        if (dataList != null && dataList.size() != 0) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> {
                                    mList.addAll(dataList);
                                    mAdapter.notifyDataSetChanged();
                                });
                        }
                    } else {
                        // Load-more appends the page after the rows already shown. Null data only
                        // re-notifies the adapter.
                        getActivity().runOnUiThread(() -> {
                            if (mListedBean.getData() != null) mList.addAll(mListedBean.getData());
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // A non-"001" reply on load-more shows "没有更多数据" and clears the flag. On a
                    // first page it shows nothing.
                    if (isLoadMore) {
                        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show());
                        isLoadMore = false;
                    }
                }
            }
        });
    }

    /**
     * 循环刷新
     */
    private void updateData() {
        if (mList.size() == 0) return;
        StringBuilder stringBuilder = new StringBuilder();
        // Each request number gets a leading comma. Rows "A" and "B" build ",A,B", and
        // substring(1) below turns this into "A,B".
        for (int i = 0; i < mList.size(); i++) {
            stringBuilder.append(",");
            stringBuilder.append(mList.get(i).getRequestNo());
        }

        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "gp_refreshcurrent");
        map.put("tradetype", tradetypeID);
        map.put("specialNo", TextUtils.isEmpty(specialNo) ? "" : specialNo);
        map.put("requestList", stringBuilder.length() > 1 ? stringBuilder.substring(1) : "");
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("Constraints", "onFailure:刷新返回信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = new String(response.body().bytes(), "utf-8");
                responseString = Encrypt.decode(responseString);
                Log.i("刷新返回数据:", responseString);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(responseString);
                    if (object == null || object.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                if (object.get("code").equals("001")) {
                    // The reply's "data" is a map keyed by request number, holding one entry per
                    // row that changed.
                    Map data = (Map) object.get("data");
                    // The reply can arrive after the fragment has detached, when getActivity()
                    // returns null. The items are updated on the UI thread, where refresh clears
                    // the list.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            // Only rows whose request number is a key are changed, and only seven
                            // fields are copied: current price, remaining seconds, status id,
                            // status name, alarm price, top member id and bs. Other fields and
                            // rows keep their values.
                            for (int i = 0; i < mList.size(); i++) {
                                if (data.containsKey(mList.get(i).getRequestNo())) {
                                    // The map entry is turned back into text and parsed by Gson as
                                    // a single DataBean.
                                    String currData = String.valueOf(data.get(mList.get(i).getRequestNo()));
                                    Gson mGson = new Gson();
                                    ListedBean.DataBean bean = mGson.fromJson(currData, ListedBean.DataBean.class);
                                    mList.get(i).setCurrentPrice(bean.getCurrentPrice());
                                    mList.get(i).setRemainSeconds(bean.getRemainSeconds());
                                    mList.get(i).setStatusId(bean.getStatusId());
                                    mList.get(i).setStatusName(bean.getStatusName());
                                    mList.get(i).setAlarmPrice(bean.getAlarmPrice());
                                    mList.get(i).setTopMemberid(bean.getTopMemberid());
                                    mList.get(i).setBs(bean.getBs());
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        });
                }
            }
        });
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        // The arguments must be set; "specialNo", "tradetypeID", "m" and "bs" are read from them.
        specialNo = getArguments().getString("specialNo");
        tradetypeID = getArguments().getString("tradetypeID");
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.srl);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // The refresh header is closed at once, before the new page arrives.
            refreshLayout1.finishRefresh();
            isLoadMore = false;
            pageindex = 1;
            // The list is cleared and the adapter notified before the request, so the first page
            // replaces the old rows and is not added to them.
            if (mList != null) mList.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> {
            refreshLayout12.finishLoadMore();
            isLoadMore = true;
            // The page number goes up before the request. After page 1, load-more asks for
            // pageindex 2.
            pageindex++;
            initData();
        });

        myRecycleView = view.findViewById(R.id.recyclerView);
        // The adapter is built over mList itself, so changing mList and then calling
        // notifyDataSetChanged redraws the rows.
        mAdapter = new ListedAdapter(getActivity(), mList, getArguments().getString("bs"));
        myRecycleView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(mAdapter);
        //设置recyclerview的分割线
        DividerItemDecoration mDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(mDecoration);

        mAdapter.setOnItemClickListener(new ListedAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, ListedBean.DataBean data) {
                Intent intent1 = new Intent(getActivity(), BDdetailActivity.class);
                // The row's request number is passed as "bdnum", together with tag 1, to
                // BDdetailActivity.
                intent1.putExtra("bdnum", data.getRequestNo());
                intent1.putExtra("tag", 1);
                startActivity(intent1);
            }

            @Override
            public void OnOfferClick(View view, ListedBean.DataBean data) {
                // The dialog opens only for a logged-in user. Its listener hands the entered
                // fields in map2 to offer.
                if (PublicUtils.isLoginWithContext(getActivity()))
                    showDialog(new AddPriceDialog.AddPriceDialogListener() {
                        @Override
                        public void onClick(View v, HashMap<String, String> map2) {
                            offer(map2);
                        }
                    }, data, getArguments().getString("bs"));
            }
        });
    }

    /**
     * 挂牌报价请求
     *
     * @param map hashMap 提交的参数
     */
    private void offer(HashMap<String, String> map) {
        OkHttpClient client = new OkHttpClient();
        // The method name, specialNo and tradeType are added into the dialog's own map before it
        // is sent.
        map.put("m", "gp_bid_price");
        map.put("specialNo", specialNo);
        map.put("tradeType", tradetypeID);
        client.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("Constraints", "onFailure:返回标的安排信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = new String(response.body().bytes(), "utf-8");
                responseString = Encrypt.decode(responseString);
                Log.i("挂牌应价返回数据:", responseString);
                JSONObject object;
                try {
                    object = JSONObject.parseObject(responseString);
                    if (object == null || object.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                // The dialog is dismissed only on "001". The server's "message" is shown as a
                // Toast in both cases.
                if (object.get("code").equals("001")) {
                    dialog.dismiss();
                }
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), (String) object.get("message"), Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * 弹出对话框
     *
     * @param listener 监听
     * @param data     标的信息
     */
    private void showDialog(AddPriceDialog.AddPriceDialogListener listener, ListedBean.DataBean data, String bs) {
        // The dialog is stored in the field before it is shown, so offer can dismiss it. It is not
        // shown while the activity is finishing.
        dialog = new AddPriceDialog(getActivity(), listener, data, bs);
        FragmentActivity activity = getActivity();
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
