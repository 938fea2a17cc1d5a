/*
 * Shows one pager page of rows fetched from the server method "requestTradeInfoList", asking for
 * ten per request, in a RecyclerView backed by MessageAdapter. The first fetch starts when the
 * page becomes visible with no rows, or in onCreateView if it became visible before its view
 * existed. Each reply is decoded with Encrypt.decode, checked for a "code" key, mapped to
 * MessageBean and appended to messageBeansList on the UI thread. The static indexid and isLoadMore
 * link the calls: pull-to-refresh clears both along with the rows, pull-up sets isLoadMore, and
 * each non-empty page moves indexid to its last row's no.
 */
package com.zenvavik.chinatrade.Activity.Message.fragment;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Message.Activity.MessageDetailActivity;
import com.zenvavik.chinatrade.Adapter.MessageAdapter;
import com.zenvavik.chinatrade.Bean.CarouselBean;
import com.zenvavik.chinatrade.Bean.MessageBean;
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
import okhttp3.Request;
import okhttp3.Response;

public class jiaoyiFragment extends Fragment {
    private View view;
    /** The pager showed this page before it had its view, so onCreateView asks for its data. */
    private boolean shownWithoutView = false;
    private RecyclerView myRecyclerView;
    private ImageView nodataImg;
    private OkHttpClient mOkHttpClient;
    private ArrayList<MessageBean.DataBean> messageBeansList = new ArrayList<>();
    private ArrayList<CarouselBean.DataBean> imageBeanList = new ArrayList<>();
    private MessageAdapter messageAdapter;

    /**
     * Paging cursor sent as "indexid": empty asks for the first page, otherwise it holds the no of
     * the last row received. Because it is static, every instance of this class shares it until a
     * refresh or onDestroy resets it.
     */
    private static String indexid = "";
    /**
     * Static flag that decides how onResponse treats a page. The load-more listener sets it, and
     * refresh, onDestroy and any reply with a code other than "001" during a load-more clear it.
     */
    private static boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message_jiaoyi, container, false);
        initView();
        // The deferred request is sent here only when no rows are held yet, so recreating the view
        // over a filled list does not fetch again.
        if (shownWithoutView && messageBeansList.isEmpty()) {
            shownWithoutView = false;
            initData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the page has its view its reply would find no screen, so onCreateView asks then.
        shownWithoutView = isVisibleToUser && getView() == null;
        // A page that already holds rows is not fetched again when the user swipes back to it.
        if (isVisibleToUser && !shownWithoutView && messageBeansList.isEmpty()) {
            initData();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        //数据再次置空
        messageBeansList.clear();
        // Resetting the static cursor and flag makes the next instance of this page start from the
        // first page.
        isLoadMore = false;
        indexid = "";
    }

    private void initView() {
        //初始化刷新
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_jiaoyi);
        refreshLayout.setEnableRefresh(true);//启用下拉
        refreshLayout.setEnableLoadMore(true);//启用上拉加载
        refreshLayout.setEnableOverScrollBounce(true);//启用越界回弹
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//回弹显示更新内容
        // Pull-to-refresh closes the spinner at once, not when the reply arrives. It resets the
        // cursor and flag, then clears and redraws the rows before fetching, so the list restarts
        // from the first page.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            //刷新
            refreshLayout1.finishRefresh();//传入false表示刷新失败
            isLoadMore = false;
            indexid = "";
            if (messageBeansList != null && imageBeanList != null) {
                messageBeansList.clear();
                imageBeanList.clear();
                messageAdapter.notifyDataSetChanged();
            }
            initData();
        });
        // Pull-up marks the request as a continuation, so onResponse appends from the current
        // cursor. As with refresh, the footer closes before the reply arrives.
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            refreshLayout1.finishLoadMore();//传入false表示加载失败
            isLoadMore = true;
            initData();
        });

        //初始化recycleView
        myRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_jiaoyi);
        // The adapter holds these same list objects, so rows added to messageBeansList appear once
        // notifyDataSetChanged runs.
        messageAdapter = new MessageAdapter(getActivity(), messageBeansList, imageBeanList);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecyclerView.setAdapter(messageAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecyclerView.addItemDecoration(dividerItemDecoration);

        // A tap opens the detail screen and passes the row's content URL under the "messageUrl"
        // extra.
        messageAdapter.setOnItemClickListener((view, bean) -> {
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
            intent.putExtra("messageUrl", bean.getContentUrl());
            startActivity(intent);
        });
    }

    // 获取 消息 列表
    private void initData() {
        mOkHttpClient = new OkHttpClient();
        // The request carries the server method name, a page size of 10 and the current cursor,
        // and PublicUtils.getData builds the Request from this map.
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "requestTradeInfoList");
        map.put("pagesize", "10");
        map.put("indexid", indexid);
        Request request = PublicUtils.getData(map);

        // OkHttp runs enqueued calls off the main thread and calls back on a worker thread, so
        // every list or widget change below is posted with runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回交易列表失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = new String(response.body().bytes(), "utf-8");
                String s = Encrypt.decode(responseBody);//返回的把密文转化为明文
                Log.i("交易列表返回数据:", s);
                //解析返回的数据
                JSONObject jsonObject;
                // A reply that fails to parse, parses to null or has no "code" key ends here with
                // an error toast. Nothing is added and the cursor stays as it was.
                try{
                     jsonObject = JSONObject.parseObject(s);
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                }catch (Exception e){
                    // getActivity() is null once the fragment is detached, and the reply is then
                    // dropped.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }

                String code = (String) jsonObject.get("code");
                if (code.equals("001")) {
                    // Only a "001" code is read as a list. Gson maps the same decoded text to
                    // MessageBean.
                    MessageBean bean = new Gson().fromJson(s, MessageBean.class);
                    if (getActivity() == null) return;
                    // For a first-page or refresh reply, an empty data list returns at once and
                    // leaves the cursor and rows unchanged.
                    if (!isLoadMore) {
                        List<MessageBean.DataBean> data = bean.getData();
                        if (data.size() == 0) {
                            return;
                        }
                        // The cursor advances to the last row's no. For example, ten rows whose
                        // last no is N make the next load-more send indexid N.
                        indexid = data.get(data.size() - 1).getNo();
                        // Rows are appended on the UI thread because the adapter reads the same
                        // list there.
                        getActivity().runOnUiThread(() -> {
                            for (int i = 0; i < data.size(); i++) {
                                messageBeansList.add(data.get(i));
                            }
                            messageAdapter.notifyDataSetChanged();
                        });
                    } else {
                        List<MessageBean.DataBean> data = bean.getData();
                        // For a load-more reply, the cursor moves only when rows came back. An
                        // empty page leaves it in place and the append adds nothing.
                        if (data.size() != 0) {
                            indexid = data.get(data.size() - 1).getNo();
                        }
                        getActivity().runOnUiThread(() -> {
                            for (int i = 0; i < data.size(); i++) {
                                messageBeansList.add(data.get(i));
                            }
                            messageAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // Any other code shows a toast only during a load-more, then clears the flag.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        if (isLoadMore == true) {
                            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show());
                            isLoadMore = false;
                        }
                    });
                }
            }
        });
    }
}
