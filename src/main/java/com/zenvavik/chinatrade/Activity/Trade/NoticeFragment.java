/*
 * Shows a paged list of notices in one of three categories, chosen by three text tabs and fetched
 * from the server ten at a time. initView wires the tabs, a pull-to-refresh layout and the list,
 * and every path ends in initData: becoming visible, switching tab, refreshing or loading more.
 * initData sends the category and a cursor (indexid). Its callback appends the returned items to
 * the shared list and moves the cursor to the last item's number. A reset clears the list and
 * empties the cursor before the call; loading more keeps both.
 */
package com.zenvavik.chinatrade.Activity.Trade;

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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Message.Activity.MessageDetailActivity;
import com.zenvavik.chinatrade.Adapter.NoticeAdapter;
import com.zenvavik.chinatrade.Bean.NoticeBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.ProgressUtils;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.RecyclerViewNoBugLinearLayoutManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class NoticeFragment extends Fragment {

    private View view;
    private RecyclerView myRecycleView;//公告列表
    private NoticeAdapter adapter;
    /**
     * Paging cursor: the number of the last item received, sent as indexid with the next request.
     * It is empty before the first page of a category.
     */
    private String indexid="";
    /**
     * Static, so one flag is shared by every instance of this fragment. It is true while a
     * load-more request is pending and decides whether a non-"001" reply shows the no-more-data
     * toast.
     */
    private static boolean isLoadMore = false;
    /**
     * Current category id, which the three tabs set to "4", "5" or "6". The response callback
     * compares the category it requested against this value to drop stale replies.
     */
    private String articletypeid="4";
    /**
     * The same list instance the adapter was built with, so it is only cleared or appended to,
     * never replaced.
     */
    private ArrayList<NoticeBean.DataBean> list=new ArrayList<>();
    private TextView tvCountry,tvPlace,tvTrade;//国内 国际 贸易资讯
    public NoticeFragment() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_notice, container, false);
        initView();
        return view;
    }

    /**
     * The hosting pager calls this when the page becomes current. The fetch reuses the current
     * cursor and list, so a later visit appends the page after indexid instead of reloading from
     * the start.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // 刷新数据
            initData(articletypeid);
        }
    }

    private void initView() {
        tvCountry=view.findViewById(R.id.tv_country);
        tvPlace=view.findViewById(R.id.tv_place);
        tvTrade=view.findViewById(R.id.tv_trade);
        myRecycleView=view.findViewById(R.id.recyclerview);
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the category already shown does nothing. Otherwise the tab colours
                // switch, the cursor and list are reset, and the first page of the new category is
                // fetched.
                if (!articletypeid.equals("4")){
                    tvCountry.setTextColor(getContext().getResources().getColor(R.color.chinatradesystem));
                    tvPlace.setTextColor(getContext().getResources().getColor(R.color.color9));
                    tvTrade.setTextColor(getContext().getResources().getColor(R.color.color9));
                    articletypeid="4";
                    isLoadMore=false;
                    indexid="";
                    if (list!=null){
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The progress indicator is shown only if it is not already up; the response
                    // or failure callback dismisses it.
                    if (!ProgressUtils.isShowing()){
                        ProgressUtils.showProgress(getContext(),0,false,true);
                    }
                    initData(articletypeid);
                }
            }
        });
        tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!articletypeid.equals("5")){
                    tvCountry.setTextColor(getContext().getResources().getColor(R.color.color9));
                    tvPlace.setTextColor(getContext().getResources().getColor(R.color.chinatradesystem));
                    tvTrade.setTextColor(getContext().getResources().getColor(R.color.color9));
                    articletypeid="5";
                    isLoadMore=false;
                    indexid="";
                    if (list!=null){
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (!ProgressUtils.isShowing()){
                        ProgressUtils.showProgress(getContext(),0,false,true);
                    }
                    initData(articletypeid);
                }
            }
        });
        tvTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!articletypeid.equals("6")){
                    tvCountry.setTextColor(getContext().getResources().getColor(R.color.color9));
                    tvPlace.setTextColor(getContext().getResources().getColor(R.color.color9));
                    tvTrade.setTextColor(getContext().getResources().getColor(R.color.chinatradesystem));
                    articletypeid="6";
                    isLoadMore=false;
                    indexid="";
                    if (list!=null){
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (!ProgressUtils.isShowing()){
                        ProgressUtils.showProgress(getContext(),0,false,true);
                    }
                    initData(articletypeid);
                }
            }
        });
        RefreshLayout refresh = view.findViewById(R.id.refresh);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);//是否启用上拉加载功能
        refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        //刷新完成时是否滚动内容
        refresh.setEnableScrollContentWhenRefreshed(true);
        refresh.setOnRefreshListener(refreshLayout -> {
            // The spinner closes at once; the request runs asynchronously, and its items appear
            // when the callback posts them.
            refreshLayout.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (list!=null){
                list.clear();
                adapter.notifyDataSetChanged();
            }
            initData(articletypeid);
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore();
            // Unlike refresh, this keeps the list and cursor, so the request asks for the page
            // after the last item already shown.
            isLoadMore = true;
            initData(articletypeid);
        });
        adapter = new NoticeAdapter(getActivity(), list);
        myRecycleView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(dividerItemDecoration);
        adapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, NoticeBean.DataBean data) {
                // A tapped notice opens the detail screen, passing the item's content URL as the
                // messageUrl extra.
                Intent intent=new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("messageUrl",data.getContentUrl());
                startActivity(intent);
            }
        });
    }

    private void initData(String articletypeid){
        // PublicUtils.getData builds the request from these parameters. The callback runs on an
        // OkHttp background thread, so each UI change below is posted with runOnUiThread.
        OkHttpClient client=new OkHttpClient();
        HashMap<String,String> params=new HashMap<>();
        params.put("m","requestTradeMessageList");
        params.put("pagesize","10");
        params.put("articletypeid",articletypeid);
        params.put("indexid",indexid);
        client.newCall(PublicUtils.getData(params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (ProgressUtils.isShowing()){
                    ProgressUtils.dismiss();
                }
                Log.i("Constraints", "onFailure:公告返回数据失败"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed through Encrypt.decode before it is parsed as JSON.
                String res = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("公告返回数据"+articletypeid, res);
                // A reply for the category the user has left is dropped, so it adds no items and
                // moves no cursor.
                if (!articletypeid.equals(NoticeFragment.this.articletypeid)) return;
                if (ProgressUtils.isShowing()){
                    ProgressUtils.dismiss();
                }
                // Once the fragment is detached there is no activity to post UI work to, so the
                // reply is ignored.
                if (getActivity() == null) return;
                JSONObject obj;
                try {
                    obj = JSONObject.parseObject(res);
                    // A body that fails to parse, or has no code field, is treated as a server
                    // error: it shows a toast and never reaches the cast below.
                    if (obj == null || obj.get("code") == null) throw new JSONException("no code");
                }catch (Exception e){
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) obj.get("code");
                // Only code "001" carries items; any other code is read as the end of the data.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    NoticeBean bean=gson.fromJson(res,NoticeBean.class);
                    getActivity().runOnUiThread(() -> {
                        // The list is changed on the UI thread together with the notify call, so
                        // the adapter sees each change at the moment it is told about it.
                        list.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    });
                    // An empty page leaves the cursor unchanged and avoids reading index -1. With
                    // ten items, the cursor becomes the number of the item at index 9.
                    if (bean.getData().size() != 0) {
                        indexid = bean.getData().get(bean.getData().size() - 1).getNo();
                    }
                } else{
                    // An end-of-data reply shows the toast only for a load-more request and then
                    // clears the flag, so a plain refresh with no items stays silent.
                    if (isLoadMore) {
                        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show());
                        isLoadMore = false;
                    }
                }
            }
        });
    }

}
