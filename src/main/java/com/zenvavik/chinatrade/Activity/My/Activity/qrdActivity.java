/*
 * Shows a pull-to-refresh, page-by-page list of records fetched with the request method
 * requestContractChecklist, and opens htDetailActivity for a tapped row. onCreate builds the views
 * and asks for the first page. A pull-down resets the cursor and list and a pull-up asks for the
 * next page, both through initMyData. Each reply arrives on an OkHttp worker thread, is decoded
 * with Encrypt.decode, checked for a code of "001", mapped to MyQrdBean by Gson and appended to
 * the shared list on the UI thread. The static fields indexid and isLoadMore carry the paging
 * state between these calls.
 */
package com.zenvavik.chinatrade.Activity.My.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.MyQrdAdapter;
import com.zenvavik.chinatrade.Bean.MyQrdBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class qrdActivity extends AppCompatActivity {
    /**
     * The log tag is MyFragment's simple name, so this screen's failure logs appear under that
     * fragment's tag.
     */
    private static final String TAG = MyFragment.class.getSimpleName();

    private View mViewStatusBar;
    private ImageView backImg;

    private RecyclerView myRecycleView;
    private ArrayList<MyQrdBean.DataBean> myqrddatabeanArraylist=new ArrayList<>();
    private MyQrdAdapter myQrdAdapter;

    /**
     * Paging cursor sent as the indexid parameter, where an empty value means the first page.
     * Because it is static, every instance of this activity shares it, and it keeps its value
     * until onDestroy or a refresh clears it.
     */
    private static String indexid="";
    /**
     * True while the latest request is a pull-up for more rows. It picks the branch in the reply
     * handler and decides whether a non-"001" reply shows the no-more-data toast.
     */
    private static boolean isLoadMore=false;
    /**
     * Replaced on each initMyData call; the old client is kept only long enough to cancel its
     * pending calls.
     */
    private OkHttpClient mOkHttpClient;  //okhttp client

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrd);

        setStatusBar();
        mViewStatusBar = findViewById(R.id.view_status_bar10);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, this, R.color.touming);

        ButterKnife.bind(this); //绑定ButterKnife

        // initMyView must run first, because the reply handler started here writes into
        // myQrdAdapter, which initMyView creates.
        initMyView();
        initMyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static cursor and flag are reset here so the next instance of this screen starts
        // again from the first page.
        myqrddatabeanArraylist.clear();
        isLoadMore=false;
        indexid="";
    }

    protected void setStatusBar() {
        //隐藏标题栏，设置透明状态栏
        getSupportActionBar().hide();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initMyView(){
        //后退键
        backImg = (ImageView)findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> finish());


        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.qrd_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // The indicator is closed at once; the list is filled later by the asynchronous reply.
            refreshLayout1.finishRefresh();
            isLoadMore=false;
            indexid="";
            // The list is emptied and the adapter notified before the request, so the old rows
            // disappear even if the reply brings nothing.
            if (myqrddatabeanArraylist!=null){
                myqrddatabeanArraylist.clear();
                myQrdAdapter.notifyDataSetChanged();
            }
            initMyData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> {
            // Only isLoadMore changes here; indexid still holds the last row's number, so the next
            // request carries the cursor of the last row shown.
            refreshLayout12.finishLoadMore();
            isLoadMore=true;
            initMyData();
        });

        myRecycleView = (RecyclerView)findViewById(R.id.qrd_recycleview);
        myQrdAdapter = new MyQrdAdapter(this, myqrddatabeanArraylist);
        // false keeps rows in top-to-bottom order.
        myRecycleView.setLayoutManager(new LinearLayoutManager(qrdActivity.this,LinearLayoutManager.VERTICAL,false));
        myRecycleView.setAdapter(myQrdAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL); //创建分隔线
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(divider); //RecycleView 添加分隔线


        // The tapped row's file path is passed on under the key detailUrl.
        myQrdAdapter.setOnItemClickListener((v, bean) -> {
            Intent intent=new Intent(qrdActivity.this,htDetailActivity.class);
            intent.putExtra("detailUrl",bean.getFilePath());
            startActivity(intent);
        });

    }

    private void initMyData(){
        // A request still on its way is cancelled, so its reply is not mixed into the new one's.
        if (mOkHttpClient != null) mOkHttpClient.dispatcher().cancelAll();
        mOkHttpClient = new OkHttpClient();

        HashMap<String,String> params=new HashMap<>();
        params.put("m","requestContractChecklist");
        params.put("pagesize","10");
        // With a pagesize of 10, a first page of ten rows leaves indexid holding the tenth row's
        // check-confirm number, which goes out with the next load-more request.
        params.put("indexid",indexid);


        mOkHttpClient.newCall(PublicUtils.getData(params)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure:返回确认单列表数据失败"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 and decoded with Encrypt.decode before it is parsed as
                // JSON.
                String body =new String(response.body().bytes(),"utf-8");
                String jsonStr= Encrypt.decode(body);
                Log.i("确认单列表返回数据:",jsonStr );
                JSONObject  returnObj;
                try {
                    returnObj= JSONObject.parseObject(jsonStr);
                    // A reply that parses to null or has no code field leads to the same
                    // server-error toast as a parse failure, and nothing else changes.
                    if (returnObj == null || returnObj.get("code") == null) throw new JSONException("no code");
                }
                catch (Exception ee){
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误",
                            Toast.LENGTH_SHORT).show());
                    return;
                }
                String returncode= (String) returnObj.get("code");
                // Only the code "001" counts as success; Gson then maps the same decoded text onto
                // MyQrdBean.
                if (returncode.equals("001")) {
                    Gson gson =new Gson();
                    MyQrdBean qrdBean=gson.fromJson(jsonStr, MyQrdBean.class);
                    //获取到数据时添加进列表
                    if (isLoadMore==false){
                        List <MyQrdBean.DataBean> data=qrdBean.getData();
                        //返回数组为空时不做处理
                        if (data.size()!=0){
                            runOnUiThread(() -> {
                                // The reply of a cancelled request changes nothing.
                                if (call.isCanceled()) return;
                                indexid=data.get(data.size()-1).getCheckConfirmNo(); //字符串类型
                                for (int i=0;i<data.size();i++){
                                    myqrddatabeanArraylist.add(data.get(i));
                                }
                                myQrdAdapter.notifyDataSetChanged();
                            });
                        }

                    }
                    else{
                        // Load-more: rows are appended, and the cursor moves only when the page is
                        // not empty, so an empty page keeps the old cursor for the next try.
                        List <MyQrdBean.DataBean> data=qrdBean.getData();

                        runOnUiThread(() -> {
                            if (call.isCanceled()) return;
                            for (int i=0;i<data.size();i++){
                                myqrddatabeanArraylist.add(data.get(i));
                            }
                            if (data.size()!=0){
                                indexid=data.get(data.size()-1).getCheckConfirmNo(); //字符串类型
                            }
                            myQrdAdapter.notifyDataSetChanged();
                        });
                    }

                }
                else{
                    // Any code other than "001": during a load-more this shows the no-more-data
                    // toast and clears isLoadMore, while a first-page request shows nothing.
                    runOnUiThread(() -> {
                        if (isLoadMore){
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(),"没有更多数据",Toast.LENGTH_SHORT).show());
                            isLoadMore= false;
                        }

                    });
                }


            }
        });

    }

}
