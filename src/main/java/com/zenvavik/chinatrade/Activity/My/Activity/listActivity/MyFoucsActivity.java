/*
 * Shows the items the user follows as a paged vertical list with pull-to-refresh and pull-up
 * load-more, requesting 10 rows per call through OkHttp. onCreate prepares the views and
 * listeners, then fetches the first page. Refresh clears the rows and cursor before fetching
 * again; load-more fetches past the cursor. The static indexid and isLoadMore pass that state to
 * the asynchronous callback, which decodes the body, checks its code and appends rows on the UI
 * thread. Tapping a row opens BDdetailActivity with the row's RequestNo.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Activity.Trade.Activity.BDdetailActivity;
import com.zenvavik.chinatrade.Adapter.MyFoucsAdapter;
import com.zenvavik.chinatrade.Bean.MyFoucsBean;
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
 * 我的关注列表
 */
public class MyFoucsActivity extends Activity {
    /**
     * The log tag uses MyFragment's simple name, so this screen logs under that name.
     */
    private static final String TAG = MyFragment.class.getSimpleName();
    /**
     * Paging cursor holding the ID of the last row received, or "" for the first page. It is
     * static and shared by all instances, so it is reset on refresh and in onDestroy.
     */
    private static String indexid = "";
    /**
     * Set only by the load-more listener. It makes the response append rows and allows the
     * no-more-data toast.
     */
    private static boolean isLoadMore = false;
    private OkHttpClient mOkHttpClient;
    /**
     * Rows behind myFoucsAdapter. They are only cleared or appended to, each change followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MyFoucsBean.DataBean> myfoucsBeanArraylist = new ArrayList<MyFoucsBean.DataBean>();
    private RecyclerView myRecycleView;
    private ImageView backImg;
    private MyFoucsAdapter myFoucsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foucs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏黑色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        initmyView();
        // Comes after initmyView because the response handler notifies the adapter that initmyView
        // creates.
        initmyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the shared static cursor and mode makes a later opening start from the first
        // page.
        myfoucsBeanArraylist.clear();
        isLoadMore=false;
        indexid="";
    }

    /**
     * 初始化控件状态
     */

    private void initmyView() {
        backImg=findViewById(R.id.back_image);
        initListener();

        //刷新
        RefreshLayout refreshLayout = findViewById(R.id.myfoucs_refresh);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The indicator is closed before the request goes out, not when data arrives.
            refreshlayout.finishRefresh();//传入false表示刷新失败
            isLoadMore=false;
            indexid="";
            // Emptying and notifying first clears the screen. With indexid "" the reply then fills
            // it through the first-page branch.
            if(myfoucsBeanArraylist!=null){
                myfoucsBeanArraylist.clear();
            }
            myFoucsAdapter.notifyDataSetChanged();
            initmyData();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore();//传入false表示加载失败
            // The current indexid is sent, so the new rows follow the last one shown.
            isLoadMore=true;
            initmyData();
        });
        myRecycleView=findViewById(R.id.myfoucs_recycleview);
        myFoucsAdapter=new MyFoucsAdapter(this,myfoucsBeanArraylist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecycleView.setLayoutManager(linearLayoutManager);
        myRecycleView.setAdapter(myFoucsAdapter);//分割线资源
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        Drawable drawable=getResources().getDrawable(R.drawable.divider_recyclerview_zc);
        dividerItemDecoration.setDrawable(drawable);
        myRecycleView.addItemDecoration(dividerItemDecoration);

        // The extra "bdnum" carries the row's RequestNo, not the ID that serves as the paging
        // cursor.
        myFoucsAdapter.setOnItemClickListener((view, bean) -> {
                Intent intent = new Intent(MyFoucsActivity.this, BDdetailActivity.class);
                intent.putExtra("bdnum",bean.getRequestNo());
                startActivity(intent);
        });
    }

    private void initListener() {
        backImg.setOnClickListener(view -> finish());
    }


    /**
     * 返回数据
     */

    private void initmyData() {
        // A new OkHttpClient is created per request, and the Callback runs on an OkHttp background
        // thread.
        this.mOkHttpClient = new OkHttpClient();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("m", "requestMyFocusRequestno");
        stringStringHashMap.put("pagesize", "10");
        // For example, after a first page of 10 rows, this sends the tenth row's ID to request the
        // next rows.
        stringStringHashMap.put("indexid", indexid);
        mOkHttpClient.newCall(PublicUtils.getData(stringStringHashMap)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is only logged; the rows and screen stay unchanged.
                Log.i(TAG, "onFailure:返回我的关注列表数据失败"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //返回全部数据
                String string = new String(response.body().bytes(),"utf-8");
                // The UTF-8 body is decoded with Encrypt.decode before it is logged and parsed.
                String result = Encrypt.decode(string);
                Log.i("我的关注列表返回数据:", result);
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(result);
                } catch (Exception e) {
                    // Text that is not valid JSON produces a toast on the UI thread and ends
                    // handling with no rows changed.
                    runOnUiThread(()->Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                // Only "001" leads Gson to build MyFoucsBean from the text; other codes add
                // nothing.
                if(code.equals("001")){
                    MyFoucsBean myFoucsBean = new Gson().fromJson(result, MyFoucsBean.class);
                    //刷新数据
                    if(!isLoadMore){
                        List<MyFoucsBean.DataBean> data = myFoucsBean.getData();
                        // An empty first page adds nothing; a refresh has already emptied the shown
                        // list.
                        if(data.size()!=0){
                            // In this list the cursor is the last row's ID rather than a No. It is
                            // set on the callback thread before the UI-thread append.
                            indexid=data.get(data.size()-1).getID();
                          // The append and notify are posted to the UI thread because onResponse
                          // runs on an OkHttp thread.
                          runOnUiThread(()->{
                            for(int i=0;i<data.size();i++){
                                myfoucsBeanArraylist.add(data.get(i));
                            }
                            myFoucsAdapter.notifyDataSetChanged();
                          });
                        }
                    }else{
                        //增加数据
                        List<MyFoucsBean.DataBean> data = myFoucsBean.getData();
                        // An empty page keeps the old cursor, so the next pull-up sends the same
                        // indexid again.
                        if(data.size()!=0){
                            indexid=data.get(data.size()-1).getID();
                        }
                        // This is posted even for an empty page; then it adds nothing and only
                        // redraws.
                        runOnUiThread(()->{
                            for(int i=0;i<data.size();i++){
                                myfoucsBeanArraylist.add(data.get(i));
                            }
                            myFoucsAdapter.notifyDataSetChanged();
                        });
                    }
                }else{
                    runOnUiThread(()->{
                        //上拉加载更多时显示
                        if(isLoadMore){
                            // Shown only during load-more; a non-"001" reply to a first-page
                            // request is silent. isLoadMore stays false until the next pull-up
                            // sets it.
                            runOnUiThread(()->Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show());
                            isLoadMore=false;
                        }
                    });
                }
            }
        });
    }
}
