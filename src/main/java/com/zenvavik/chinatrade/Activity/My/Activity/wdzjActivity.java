/*
 * Shows account fund totals and a list of detail rows, loaded once with the request method
 * requestChildAccountList when the screen is created. initMyView finds the five total fields and
 * sets up the list, and initMyData then sends the request. The reply is decoded with
 * Encrypt.decode and checked for code "001". On success, the totals are read from the data object
 * with fastjson and the detail rows come from the same text mapped by Gson onto MyWdzjBean. Both
 * reach the screen together on the UI thread, and this screen has no refresh or paging.
 */
package com.zenvavik.chinatrade.Activity.My.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.MyWdzjAdapter;
import com.zenvavik.chinatrade.Bean.MyWdzjBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class wdzjActivity extends AppCompatActivity {
    /**
     * The log tag is MyFragment's simple name, so this screen logs under that fragment's tag.
     */
    private static final String TAG = MyFragment.class.getSimpleName();

    private View mViewStatusBar;
    private ImageView backImg;

    private RecyclerView myRecycleView;
    /**
     * Backing list shared with MyWdzjAdapter; rows are only ever appended, once per successful
     * reply.
     */
    private ArrayList<MyWdzjBean.DataBean.Detail> mywdzjdatabeanArraylist=new ArrayList<>();
    private MyWdzjAdapter myWdzjAdapter;

    /**
     * These five fields show accountMoney, remainMoney, freezeMargin, freezePayment and
     * tempFreezeMargin from the reply's data object, in that order.
     */
    private TextView allmoneyText,usemoneyText,freezemoneyText,freezeDaikuanText,freezemoneyText2;

    /**
     * Created by initMyData, which runs only from onCreate, so this screen sends one request per
     * instance.
     */
    private OkHttpClient mOkHttpClient;  //okhttp client

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wdzj);

        setStatusBar();
        mViewStatusBar = findViewById(R.id.view_status_bar7);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, this, R.color.touming);

        ButterKnife.bind(this); //绑定ButterKnife
        // initMyView must come first, since the reply handler writes into the views and the
        // adapter it sets up.
        initMyView();
        initMyData();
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
        allmoneyText=(TextView)findViewById(R.id.wdzj_allmoney);
        usemoneyText=(TextView)findViewById(R.id.wdzj_usemoney);
        freezemoneyText=(TextView)findViewById(R.id.wdzj_freeze1);
        freezeDaikuanText=(TextView)findViewById(R.id.wdzj_freeze2);
        freezemoneyText2=(TextView)findViewById(R.id.wdzj_freeze3);



        myRecycleView = (RecyclerView)findViewById(R.id.wdzj_recycleview);
        myWdzjAdapter = new MyWdzjAdapter(this, mywdzjdatabeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(wdzjActivity.this,LinearLayoutManager.VERTICAL,false));
        myRecycleView.setAdapter(myWdzjAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL); //创建分隔线
        // This list uses its own divider drawable, divider_recyclerview_zc.
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(divider); //RecycleView 添加分隔线


    }

    /**
     * Sends one request carrying only the method parameter, with no cursor or page size.
     */
    private void initMyData(){
        mOkHttpClient = new OkHttpClient();

        HashMap<String,String> params=new HashMap<>();
        params.put("m","requestChildAccountList");


        mOkHttpClient.newCall(PublicUtils.getData(params)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the totals and list stay as they were.
                Log.i(TAG, "onFailure:返回分帐户资金数据失败"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body =new String(response.body().bytes(),"utf-8");
                String jsonStr= Encrypt.decode(body);
                Log.i("分帐户资金返回数据:",jsonStr );
                JSONObject  returnObj;
                try {
                    returnObj= JSONObject.parseObject(jsonStr);
                    // A null result or a missing code field leads to the same server-error toast
                    // as a parse failure.
                    if (returnObj == null || returnObj.get("code") == null) throw new JSONException("no code");
                }
                catch (Exception ee){
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误",
                            Toast.LENGTH_SHORT).show());
                    return;
                }
                String returncode= (String) returnObj.get("code");
                // Any code other than "001" is ignored, with no toast and no change to the screen.
                if (returncode.equals("001")) {
                    // The totals are read from the raw JSON object, so each one shows as its
                    // value's string form; for example, a numeric 1200.5 appears as 1200.5.
                    JSONObject allObj=returnObj.getJSONObject("data");
                    Gson gson =new Gson();
                    MyWdzjBean wdzjBean=gson.fromJson(jsonStr, MyWdzjBean.class);

                    List <MyWdzjBean.DataBean.Detail> details=wdzjBean.getData().getDetail();

                    // Rows and totals are set in one UI-thread pass, so the list and the figures
                    // above it change together.
                    runOnUiThread(() -> {
                        for (int i=0;i<details.size();i++){
                            mywdzjdatabeanArraylist.add(details.get(i));
                        }
                        allmoneyText.setText(allObj.get("accountMoney").toString());
                        usemoneyText.setText(allObj.get("remainMoney").toString());
                        freezemoneyText.setText(allObj.get("freezeMargin").toString());
                        freezeDaikuanText.setText(allObj.get("freezePayment").toString());
                        freezemoneyText2.setText(allObj.get("tempFreezeMargin").toString());
                        myWdzjAdapter.notifyDataSetChanged();
                    });

                }


            }
        });

    }

}
