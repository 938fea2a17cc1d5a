/*
 * Shows the user's own demand entries as a paged vertical list with pull-to-refresh and pull-up
 * load-more, requesting 10 rows per call over OkHttp. onCreate builds the views and listeners,
 * then asks for the first page. Refresh empties the list and resets the cursor before asking
 * again; load-more asks for the rows after the cursor. The static fields indexid and isLoadMore
 * carry that cursor and mode between the listeners and the asynchronous callback, which decodes
 * the body, checks its code and appends rows on the UI thread. Tapping a row opens
 * SupportDamandDetaiActivity.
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

/**
 * 我的求购列表
 */
public class MyDemandActivity extends Activity {
    /**
     * The log tag is taken from MyFragment, so this screen's log lines carry that fragment's name.
     */
    private static final String TAG=MyFragment.class.getSimpleName();
    /**
     * Paging cursor sent as "indexid": empty for the first page, otherwise the No of the last row
     * received. Because it is static, every instance of this activity shares it, so onDestroy and
     * refresh reset it.
     */
    private static String indexid="";
    /**
     * True while a pull-up load-more is pending. The response handler reads it to choose
     * first-page or append handling, and shows the no-more-data toast only when it is set.
     */
    private static boolean isLoadMore = false;
    private OkHttpClient mOkHttpClient;
    /**
     * Rows shown by the adapter. After it is handed to the adapter it is only cleared or appended
     * to, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<SupplyDemandBean.DataBean>supplydemandBeanArraylist=new ArrayList<SupplyDemandBean.DataBean>();
    private RecyclerView myRecycleView;
    private ImageView backImg;
    private SupplyDamandAdapter supplyDamandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_damand);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏黑色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        initmyView();
        // Runs after initmyView because the response handler calls notifyDataSetChanged on the
        // adapter created there.
        initmyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the static cursor and mode makes the next opening of this screen start again
        // from the first page.
        supplydemandBeanArraylist.clear();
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
        RefreshLayout refreshLayout = findViewById(R.id.mydamand_refresh);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The refresh indicator is closed at once, before the request is sent, so it does not
            // wait for the new data.
            refreshlayout.finishRefresh();//传入false表示刷新失败
            isLoadMore=false;
            indexid="";
            // Clearing and notifying before the request makes the old rows vanish at once. With
            // indexid "" and isLoadMore false, the response takes the first-page branch and fills
            // the list again.
            if(supplydemandBeanArraylist!=null){
                supplydemandBeanArraylist.clear();
            }
            supplyDamandAdapter.notifyDataSetChanged();
            initmyData();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore();//传入false表示加载失败
            // indexid still holds the last shown row's No, so this request asks for the rows that
            // follow it.
            isLoadMore=true;

            initmyData();
        });

        myRecycleView=findViewById(R.id.mydamand_recycleview);
        supplyDamandAdapter=new SupplyDamandAdapter(this,supplydemandBeanArraylist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecycleView.setLayoutManager(linearLayoutManager);
        myRecycleView.setAdapter(supplyDamandAdapter);

        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        Drawable drawable=getResources().getDrawable(R.drawable.divider_recyclerview_zc);
        dividerItemDecoration.setDrawable(drawable);
        myRecycleView.addItemDecoration(dividerItemDecoration);

        // bean is handed on unchanged as the "myData" extra.
        supplyDamandAdapter.setOnItemClickListener((view, bean) -> {
            Intent intent=new Intent(MyDemandActivity.this,SupportDamandDetaiActivity.class);
            intent.putExtra("myData",bean);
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
        // Each call builds a new OkHttpClient. enqueue sends the request off the main thread and
        // calls the Callback on a background thread.
        this.mOkHttpClient = new OkHttpClient();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("m", "requestMyLeads");
        stringStringHashMap.put("bs", "B");
        stringStringHashMap.put("pagesize", "10");
        // For example, after a first page of 10 rows, indexid holds the tenth row's No, and the
        // next load-more sends that value here.
        stringStringHashMap.put("indexid", indexid);
        mOkHttpClient.newCall(PublicUtils.getData(stringStringHashMap)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is only logged. The list is left as it is and the user sees no
                // message.
                Log.i(TAG, "onFailure:返回我的求购列表数据失败"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //返回全部数据
                String string = new String(response.body().bytes(),"utf-8");
                // The UTF-8 body goes through Encrypt.decode first; the decoded text is what gets
                // parsed and logged.
                String result = Encrypt.decode(string);
                Log.i("我的求购列表返回数据:", result);
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(result);
                } catch (Exception e) {
                    // If the text does not parse as JSON, a toast is posted to the UI thread and
                    // handling stops with the list unchanged.
                    runOnUiThread(()->Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                // Only "001" leads Gson to map the same text into SupplyDemandBean. Any other code
                // adds no rows.
                if(code.equals("001")){
                    SupplyDemandBean supplyDemandBean = new Gson().fromJson(result, SupplyDemandBean.class);
                    if(!isLoadMore){//刷新数据
                        List<SupplyDemandBean.DataBean> data = supplyDemandBean.getData();
                        // An empty first page adds nothing; a refresh has already emptied the shown
                        // list.
                        if(data.size()!=0){
                            // The last row's No becomes the cursor for the next load-more. It is
                            // written on the callback thread, before the rows are added on the UI
                            // thread.
                            indexid=data.get(data.size()-1).getNo();
                            // Changes to the list and the adapter are posted to the UI thread
                            // because this callback runs on an OkHttp thread.
                            runOnUiThread(()->{
                                for(int i=0;i<data.size();i++){
                                    supplydemandBeanArraylist.add(data.get(i));
                                }
                                supplyDamandAdapter.notifyDataSetChanged();
                            });
                        }
                    }else{
                        //增加数据
                        List<SupplyDemandBean.DataBean> data = supplyDemandBean.getData();
                        // An empty page leaves indexid unchanged, so the next load-more sends the
                        // same cursor again.
                        if(data.size()!=0){
                            indexid=data.get(data.size()-1).getNo();
                        }
                        // This runs even for an empty page; nothing is added then, and the notify
                        // only redraws.
                        runOnUiThread(()->{
                            for(int i=0;i<data.size();i++){
                                supplydemandBeanArraylist.add(data.get(i));
                            }
                            supplyDamandAdapter.notifyDataSetChanged();
                        });
                    }
                }else{
                    runOnUiThread(()->{
                        //上拉加载更多时显示
                        if(isLoadMore){
                            // This appears only during load-more. A non-"001" reply to a
                            // first-page request adds no rows and shows nothing. The flag stays
                            // false until the next pull-up sets it again.
                            runOnUiThread(()->Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show());
                            isLoadMore=false;
                        }
                    });
                }
            }
        });
    }
}
