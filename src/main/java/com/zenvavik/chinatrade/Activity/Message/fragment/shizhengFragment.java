/*
 * Shows entries from the requestPoliticsList query, ten per page, together with carousel items,
 * and opens a tapped entry in MessageDetailActivity. Showing the tab with an empty list, or
 * pulling to refresh, sends two independent requests, getCarouselList and getMainList, whose
 * replies may arrive in either order. Pull-up fetches only the next list page. Each reply is
 * decoded with Encrypt.decode and, on code "001", changes imageBeanList or messageBeansList on the
 * UI thread before the shared MessageAdapter is notified. The paging cursor and mode are static
 * fields shared by every instance of this class.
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

public class shizhengFragment extends Fragment {
    private View view;
    /** The pager showed this page before it had its view, so onCreateView asks for its data. */
    private boolean shownWithoutView = false;
    private OkHttpClient mOkHttpClient;
    /**
     * MessageAdapter is given this same object, so list pages are appended here in place and shown
     * through notifyDataSetChanged.
     */
    private ArrayList<MessageBean.DataBean> messageBeansList = new ArrayList<>();
    /**
     * Carousel items the adapter receives alongside the entries; getCarouselList replaces its
     * contents whole rather than appending.
     */
    private ArrayList<CarouselBean.DataBean> imageBeanList = new ArrayList<>();
    private RecyclerView myRecyclerView;
    private MessageAdapter messageAdapter;
    private ImageView nodataImg;
    /**
     * The getNo() of the last list item received, sent as indexid to ask for what follows; empty
     * asks for the first page. The carousel request does not use it.
     */
    private static String indexid = "";
    /**
     * True after a pull-up until refresh, destruction or a non-"001" list reply. It picks the
     * success branch in getMainList and whether the end-of-list toast appears.
     */
    private static boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message_shizheng, container, false);
        initView();
        if (shownWithoutView && messageBeansList.isEmpty()) {
            shownWithoutView = false;
            getCarouselList();
            getMainList();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both lists and the static paging state are cleared, so a later instance begins with no
        // carousel and at the first page.
        messageBeansList.clear();
        imageBeanList.clear();
        isLoadMore = false;
        indexid = "";
    }

    /**
     * When the tab becomes visible with nothing loaded, both the carousel and the first page are
     * requested; returning to the tab keeps what is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the page has its view its reply would find no screen, so onCreateView asks then.
        shownWithoutView = isVisibleToUser && getView() == null;
        if (isVisibleToUser && !shownWithoutView && messageBeansList.isEmpty()) {
            getCarouselList();
            getMainList();
        }
    }

    private void initView() {
        RefreshLayout refreshLayout = view.findViewById(R.id.refresh_shizheng);
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadMore(true);//启用加载更多
        refreshLayout.setEnableOverScrollBounce(true);//启用视觉越界效果
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The indicator closes at once, not on reply. Clearing the cursor and both lists first
            // lets the carousel and first page be rebuilt rather than added after the old ones.
            refreshlayout.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (messageBeansList != null && imageBeanList != null) {
                messageBeansList.clear();
                imageBeanList.clear();
                messageAdapter.notifyDataSetChanged();
            }

            getCarouselList();
            getMainList();

        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Pull-up leaves the carousel as it is and asks only for the page after the current
            // indexid.
            refreshlayout.finishLoadMore();
            isLoadMore = true;
            getMainList();
        });
        myRecyclerView = view.findViewById(R.id.recyclerview_shizheng);

        messageAdapter = new MessageAdapter(getActivity(), messageBeansList, imageBeanList);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecyclerView.setAdapter(messageAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecyclerView.addItemDecoration(dividerItemDecoration);
        // A tapped entry's content URL goes to MessageDetailActivity under the "messageUrl" extra.
        messageAdapter.setOnItemClickListener((view, messageBean) -> {
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
            intent.putExtra("messageUrl", messageBean.getContentUrl());
            startActivity(intent);
        });


    }

    /**
     * Each reply holds the whole carousel, so its items take the place of those in imageBeanList
     * (asked again when the tab is shown with its list empty, the slides are not doubled).
     */
    private void getCarouselList() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("m", "requestCarouselList");
        Request request = PublicUtils.getData(mapData);
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logged; the carousel keeps whatever it already holds.
                Log.i("Constraints", "onFailure:返回轮播图失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String body = Encrypt.decode(new String(bytes, "utf-8"));
                Log.i("轮播图返回数据:", body);
                JSONObject jObject;
                try {
                    jObject = JSONObject.parseObject(body);
                    // A body that is not a JSON object, or has no "code", goes to the catch and
                    // shows a server-error toast if the fragment is still attached.
                    if (jObject == null || jObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jObject.get("code");
                String message = (String) jObject.get("message");
                // A non-"001" carousel reply is ignored without any message, and imageBeanList is
                // left unchanged.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    CarouselBean carouselBean = gson.fromJson(body, CarouselBean.class);
                    List<CarouselBean.DataBean> data = carouselBean.getData();
                    // If the fragment has been detached, the carousel data is dropped instead of
                    // being posted.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            imageBeanList.clear();
                            for (int i = 0; i < data.size(); i++) {
                                CarouselBean.DataBean dataBean = data.get(i);
                                imageBeanList.add(dataBean);
                            }
                            messageAdapter.notifyDataSetChanged();
                        });
                }
            }
        });
    }

    private void getMainList() {
        // Requests one list page for the current indexid with a new OkHttpClient. The reply is
        // handled on OkHttp's background thread, and only the list change is posted to the UI
        // thread.
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("m", "requestPoliticsList");
        mapData.put("pagesize", "10");
        mapData.put("indexid", indexid);
        Request request = PublicUtils.getData(mapData);
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logged; the cursor is unchanged, so the next pull repeats the same page
                // request.
                Log.i("Constraints", "onFailure:返回时政列表失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String body = Encrypt.decode(new String(bytes, "utf-8"));
                Log.i("时政列表返回数据:", body);
                JSONObject jObject;
                try {
                    jObject = JSONObject.parseObject(body);
                    // A body that does not parse as a JSON object, or lacks "code", falls to the
                    // catch and shows a server-error toast. getActivity is checked because the
                    // fragment can be detached mid-call.
                    if (jObject == null || jObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jObject.get("code");
                if (code.equals("001")) {
                    MessageBean messageBean = new Gson().fromJson(body, MessageBean.class);
                    if (getActivity() == null) return;
                    // First page or refresh: an empty page returns with no screen change.
                    // Otherwise indexid takes the last item's number; for example, ten items
                    // ending with number N set it to N and give ten entries.
                    if (isLoadMore == false) {
                        List<MessageBean.DataBean> dataBeans = messageBean.getData();
                        if (dataBeans.size() == 0) {
                            return;
                        } else {
                            indexid = dataBeans.get(dataBeans.size() - 1).getNo();
                        }
                        getActivity().runOnUiThread(() -> {
                            // The whole page is appended in one step; the list is still changed
                            // only inside this UI-thread block.
                            messageBeansList.addAll(dataBeans);
                            messageAdapter.notifyDataSetChanged();
                        });
                    } else {
                        // Load-more: the cursor advances only if items came back, though the
                        // adapter is notified either way. For example, four items after ten give
                        // fourteen entries with indexid at the fourth one's number.
                        List<MessageBean.DataBean> dataBeans = messageBean.getData();
                        int endno = dataBeans.size() - 1;
                        if (endno >= 0) indexid = dataBeans.get(endno).getNo();
                        getActivity().runOnUiThread(() -> {
                            messageBeansList.addAll(dataBeans);
                            messageAdapter.notifyDataSetChanged();
                        });
                    }

                } else {
                    // For any code other than "001", a toast is shown only after a pull-up, and
                    // isLoadMore goes back to false so the next success takes the first-page
                    // branch.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        if (isLoadMore)
                            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show());
                        isLoadMore = false;
                    });
                }
            }
        });
    }
}
