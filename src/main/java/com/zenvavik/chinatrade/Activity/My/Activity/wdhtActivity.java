/*
 * Shows a paged list of records fetched with the request method requestContractlist and filtered
 * by a begin and an end date the user picks, then opens htDetailActivity for a tapped row. The two
 * date fields start at seven days ago and today, and picking either one empties the list, resets
 * the cursor and reloads. initMyData sends the cursor, a page size of 10 and both dates. Its reply
 * handler decodes the body, checks for code "001", maps the text to MyWdhtBean and appends rows on
 * the UI thread. Pull-down and pull-up reuse the same path, with the static indexid and isLoadMore
 * fields carrying the paging state.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.MyWdhtAdapter;
import com.zenvavik.chinatrade.Bean.MyWdhtBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class wdhtActivity extends AppCompatActivity {
    /**
     * The log tag is MyFragment's simple name, so failures here are logged under that fragment's
     * tag.
     */
    private static final String TAG = MyFragment.class.getSimpleName();

    private View mViewStatusBar;
    private ImageView backImg;
    /**
     * These two fields hold the begin and end dates as yyyy-MM-dd text, and initMyData reads its
     * date parameters straight from them.
     */
    private TextView startTimeText;
    private TextView endTimeText;

    private RecyclerView myRecycleView;
    private ArrayList<MyWdhtBean.DataBean> mywdhtdatabeanArraylist=new ArrayList<>();
    private MyWdhtAdapter myWdhtAdapter;

    /**
     * Paging cursor sent as indexid, where an empty value means the first page. Being static, it
     * is shared by every instance and survives until onDestroy, a refresh or a new date pick
     * clears it.
     */
    private static String indexid="";
    /**
     * True while the latest request is a pull-up for more rows. It selects the append branch and
     * decides between the no-more-data toast and a plain adapter refresh.
     */
    private static boolean isLoadMore=false;
    private OkHttpClient mOkHttpClient;  //okhttp client

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wdht);

        setStatusBar();
        mViewStatusBar = findViewById(R.id.view_status_bar8);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, this, R.color.touming);

        ButterKnife.bind(this); //绑定ButterKnife

        // initMyView must run before initMyData, which reads the date text views that initMyView
        // finds and fills.
        initMyView();
        initMyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static cursor and flag are reset so a later instance starts from the first page.
        mywdhtdatabeanArraylist.clear();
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

    /**
     * Fills the two date fields with the day seven days before today and with today. Calendar.add
     * crosses month and year borders, so a date early in a month gives a start date in the month
     * before.
     */
    private void getNowandWeekago() {
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy-MM-dd");

        Date curDate =new Date();//获取当前时间

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        calendar.add(Calendar.DATE, -7);

        String weekago=formatter.format(calendar.getTime());
        String now=formatter.format(curDate);
        startTimeText.setText(weekago);
        endTimeText.setText(now);
    }

    private void initMyView(){
        //后退键
        backImg = (ImageView)findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> finish());

        startTimeText=(TextView)findViewById(R.id.wdht_starttime);
        endTimeText=(TextView)findViewById(R.id.wdht_endtime);
        // This runs before the first request, so the very first load already carries a seven-day
        // range.
        getNowandWeekago();
        // openPickerview takes 0 for the start field and 1 for the end field.
        startTimeText.setOnClickListener(v -> openPickerview(0));
        endTimeText.setOnClickListener(v -> openPickerview(1));



        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.wdht_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // The indicator closes at once; the rows arrive later through the asynchronous reply.
            refreshLayout1.finishRefresh();
            isLoadMore=false;
            indexid="";
            // Old rows are cleared and the adapter notified before the request, so they vanish
            // even if the reply is empty.
            if (mywdhtdatabeanArraylist!=null){
                mywdhtdatabeanArraylist.clear();
                myWdhtAdapter.notifyDataSetChanged();
            }
            initMyData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> {
            // Only the flag changes, so the request carries the cursor of the last row already
            // shown.
            refreshLayout12.finishLoadMore();
            isLoadMore=true;
            initMyData();
        });

        myRecycleView = (RecyclerView)findViewById(R.id.wdht_recycleview);
        myWdhtAdapter = new MyWdhtAdapter(this, mywdhtdatabeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(wdhtActivity.this,LinearLayoutManager.VERTICAL,false));
        myRecycleView.setAdapter(myWdhtAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL); //创建分隔线
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(divider); //RecycleView 添加分隔线



        // The tapped row's file path is passed on under the key detailUrl.
        myWdhtAdapter.setOnItemClickListener((v, bean) -> {
            Intent intent=new Intent(wdhtActivity.this,htDetailActivity.class);
            intent.putExtra("detailUrl",bean.getFilePath());
            startActivity(intent);
        });

    }

    /**
     * Opens a year-month-day picker that starts on today's date rather than on the field's current
     * text. The chosen date goes to the start field for 0 or to the end field for 1, and then the
     * whole list is reloaded from the first page.
     */
    private  void openPickerview(int startorend) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // The picker allows 1900-01-01 to 2100-12-31.
        startDate.set(1900, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, Calendar.DECEMBER, 31);


        TimePickerView pvTime = new TimePickerBuilder(wdhtActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat formatter = new SimpleDateFormat();
                formatter.applyPattern("yyyy-MM-dd");
                if (startorend==0){
                    startTimeText.setText(formatter.format(date));
                }
                else if (startorend==1){
                    endTimeText.setText(formatter.format(date));
                }
                // Both fields are filled at start and a formatted date is never empty, so in the
                // shown code this reload runs after every pick.
                if (!startTimeText.getText().toString().equals("")&&!endTimeText.getText().toString().equals("")){
                    // The cursor, flag and rows are reset before the request so the new date range
                    // starts from its first page.
                    indexid="";
                    isLoadMore=false;
                    mywdhtdatabeanArraylist.clear();
                    myWdhtAdapter.notifyDataSetChanged();
                    initMyData();
                }

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})  //年月日时分秒是否显示
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(false)  //是否为循环滚动
                .setDate(selectedDate)
                .setRangDate(startDate,endDate) //设置起始和终止时间
                .setLabel("年","月","日","时","分","秒")
                .build();

        pvTime.show();
    }

    private void initMyData(){
        // A request still on its way is cancelled, so its reply is not mixed into the new one's.
        if (mOkHttpClient != null) mOkHttpClient.dispatcher().cancelAll();
        mOkHttpClient = new OkHttpClient();

        HashMap<String,String> params=new HashMap<>();
        params.put("m","requestContractlist");
        params.put("pagesize","10");
        params.put("indexid",indexid);
        // The dates go out exactly as shown in the fields, in yyyy-MM-dd form.
        params.put("beginMatchDate",startTimeText.getText().toString());
        params.put("endMatchDate",endTimeText.getText().toString());

        mOkHttpClient.newCall(PublicUtils.getData(params)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure:返回合同列表数据失败"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 and decoded with Encrypt.decode before JSON parsing.
                String body =new String(response.body().bytes(),"utf-8");
                String jsonStr= Encrypt.decode(body);
                Log.i("合同列表返回数据:",jsonStr );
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
                // Only the code "001" counts as success; Gson maps the same decoded text onto
                // MyWdhtBean.
                if (returncode.equals("001")) {
                    Gson gson =new Gson();
                    MyWdhtBean wdhtBean=gson.fromJson(jsonStr, MyWdhtBean.class);
                    //获取到数据时添加进列表
                    if (isLoadMore==false){
                        List <MyWdhtBean.DataBean> data=wdhtBean.getData();
                        //返回数组为空时不做处理
                        if (data.size()!=0){
                            runOnUiThread(() -> {
                                // The reply of a cancelled request changes nothing.
                                if (call.isCanceled()) return;
                                // With a page of ten rows, the tenth row's contract number becomes
                                // indexid for the next load-more request.
                                indexid=data.get(data.size()-1).getContractNo(); //字符串类型
                                for (int i=0;i<data.size();i++){
                                    mywdhtdatabeanArraylist.add(data.get(i));
                                }
                                myWdhtAdapter.notifyDataSetChanged();
                            });
                        }

                    }
                    else{
                        // Load-more: rows are appended, and the cursor moves only when the page
                        // has rows, so an empty page keeps the old cursor.
                        List <MyWdhtBean.DataBean> data=wdhtBean.getData();

                        runOnUiThread(() -> {
                            if (call.isCanceled()) return;
                            for (int i=0;i<data.size();i++){
                                mywdhtdatabeanArraylist.add(data.get(i));
                            }
                            if (data.size()!=0){
                                indexid=data.get(data.size()-1).getContractNo(); //字符串类型
                            }
                            myWdhtAdapter.notifyDataSetChanged();
                        });
                    }

                }
                else{
                    // Any code other than "001": a first-page request only refreshes the adapter
                    // over a list its caller has already emptied, while a load-more shows the
                    // no-more-data toast and clears isLoadMore.
                    runOnUiThread(() -> {
                        if (isLoadMore==false){
                            runOnUiThread(() -> myWdhtAdapter.notifyDataSetChanged());
                        }
                        else{
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(),"没有更多数据",Toast.LENGTH_SHORT).show());
                            isLoadMore= false;
                        }

                    });
                }


            }
        });

    }

}
