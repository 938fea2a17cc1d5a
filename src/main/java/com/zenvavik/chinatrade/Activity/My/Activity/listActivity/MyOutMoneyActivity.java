/*
 * Shows a paged list of out-money records (m=requestOutmoneyRecords) filtered by a start and end
 * date that default to the last seven days. onCreate builds the views and then calls initMyData.
 * initMyData sends the filter through PublicUtils.getData on OkHttp, passes the reply through
 * Encrypt.decode and checks its "code" field; on "001" it appends the parsed rows to the list
 * behind MyOutMoneyAdapter on the UI thread. Pull-to-refresh and a new date choice clear the list
 * and reset indexid and isLoadMore before fetching, while pull-up sets isLoadMore and fetches the
 * rows after indexid.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.MyOutMoneyAdapter;
import com.zenvavik.chinatrade.Bean.MyOutMoneyBean;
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
import okhttp3.Request;
import okhttp3.Response;

//我的出金记录列表接口
/*参数             参数说明
m       requestOutmoneyRecords
indexid  序号/索引ID(上一页最后一条数据的no)
ioBeginTime 查询开始日期
ioEndTime 查询结束日期
pagesize   每页大小
*/
public class MyOutMoneyActivity extends AppCompatActivity {
    /**
     * Used only in onFailure; it takes MyFragment's simple name, so these lines log under that
     * tag.
     */
    private static final String TAG =  MyFragment.class.getSimpleName();
    /**
     * Sent as indexid: empty means the first page, and after a load it holds the last row's no.
     * For example, a page ending with no=31 makes the next pull-up send indexid=31. Static, so it
     * outlives the instance and onDestroy clears it.
     */
    private static String indexid= "";//某一次分页加载完成得到的最后一条数据的no字段
    /**
     * Decides whether onResponse appends or handles a first page, and whether a non-001 reply
     * shows the no-more-data toast; static, so shared by every instance of this class.
     */
    private static boolean isLoadMore = false;//是否是加载更多
    private ImageView backImg;
    private RecyclerView myRecycleView;
    private TextView startTimeText;
    private TextView endTimeText;
    //RecycleView数据
    private ArrayList<MyOutMoneyBean.DataBean> myoutmoneydatabeanArraylist=new ArrayList<>();
    /**
     * Holds the same list object, so changes to that list appear only after notifyDataSetChanged.
     */
    private MyOutMoneyAdapter myOutMoneyAdapter;
    /**
     * Replaced by every initMyData call; the previous client is kept only to cancel its calls.
     */
    private OkHttpClient mOkHttpClient;
    private View mViewStatusBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_outmoney);
        setStatusBar();
        mViewStatusBar= findViewById(R.id.view_status_bar12);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar,MyOutMoneyActivity.this,R.color.touming);
        ButterKnife.bind(this);
        // Has to come before initMyData, because initMyData reads the date TextViews that
        // initMyView finds and fills.
        initMyView();
        initMyData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static indexid and isLoadMore would otherwise carry into the next opening of this
        // screen, so its first request would skip rows or take the append path.
        myoutmoneydatabeanArraylist.clear();
        isLoadMore = false;
        indexid="";
    }
    //设置状态栏透明并隐藏标题栏
    protected void setStatusBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);//状态栏透明且侵入FitsSystemWindows
        // The light-status-bar flag exists only from API 23 (M); below that the default icons
        // stay.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Puts a seven-day window ending today into the two fields as yyyy-MM-dd. Calendar.add(DATE,
     * -7) crosses month and year ends, so the start can land in an earlier month or year.
     */
    private void getNowandWeekago(){
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd");

        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.add(Calendar.DATE, -7);
        String beforeweekdate = sdf.format(c.getTime());
        String today = sdf.format(now);
        startTimeText.setText(beforeweekdate);
        endTimeText.setText(today);

    }
    private void initMyView(){
        backImg=findViewById(R.id.back_image);
        backImg.setOnClickListener(view -> this.finish());
        startTimeText=findViewById(R.id.outmoney_starttime);
        endTimeText=findViewById(R.id.outmoney_endtime);
        //初始化时间选择器为最近一周内
        getNowandWeekago();
        // 0 and 1 tell openPickerview which field gets the chosen date.
        startTimeText.setOnClickListener(view -> openPickerview(0));
        endTimeText.setOnClickListener(view -> openPickerview(1));
        //初始化智能刷新布局
        RefreshLayout refreshLayout= findViewById(R.id.outmoney_refresh);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        // The spinner stops at once, before the reply comes. The list is cleared and indexid
        // emptied so the request asks for the first page.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh();
            isLoadMore = false;
            indexid ="";
            if(myoutmoneydatabeanArraylist!=null)
                myoutmoneydatabeanArraylist.clear();
            myOutMoneyAdapter.notifyDataSetChanged();
            initMyData();
        });
        // Leaves the list and indexid as they are, so the next page is asked for after the last no
        // and appended.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore();
            isLoadMore = true;
            initMyData();
        });
        //初始化RecycleView
        myRecycleView=findViewById(R.id.outmoney_recycleview);
        myOutMoneyAdapter = new MyOutMoneyAdapter(MyOutMoneyActivity.this,myoutmoneydatabeanArraylist);
        LinearLayoutManager layoutmanager =new LinearLayoutManager(MyOutMoneyActivity.this, LinearLayoutManager.VERTICAL,false);
        myRecycleView.setLayoutManager(layoutmanager);
        myRecycleView.setAdapter(myOutMoneyAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(MyOutMoneyActivity.this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider with the app's drawable for the vertical divider between
        // rows.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(itemDecoration);

    }

    /**
     * Opens a year-month-day picker set to today and limited to the startDate and endDate range.
     * The picked date goes into the field named by startorend, then the list is reloaded from the
     * first page.
     */
    private void openPickerview(int startorend) {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900,Calendar.JANUARY,1);//设置起始时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100,Calendar.DECEMBER,31);//设置结束时间
        TimePickerBuilder pvTime = new TimePickerBuilder(MyOutMoneyActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat();
                sdf.applyPattern("yyyy-MM-dd");
                // A value other than 0 or 1 sets neither field, but a reload still follows when
                // both fields hold text.
                if(startorend==0)
                    startTimeText.setText(sdf.format(date));
                else if(startorend==1)
                    endTimeText.setText(sdf.format(date));
                //筛选条件完整时才执行刷新控件
                if(!startTimeText.getText().toString().equals("")&&!endTimeText.getText().toString().equals("")){
                    // A changed range starts over from the first page; without the clear, rows of
                    // the old range would remain above the new ones.
                    indexid= "";
                    isLoadMore=false;
                    myoutmoneydatabeanArraylist.clear();
                    myOutMoneyAdapter.notifyDataSetChanged();
                    initMyData();//初始化我的数据
                }
            }
        });
        //选择器所有内容自定义
        pvTime.setType(new boolean[]{true, true, true, false,  false, false })// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText("请选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDate(selectedDate)//系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认单位自定义
                .build()
                .show();
    }
    /**
     * Sends one request for a page of 10 rows. The reply arrives on an OkHttp worker thread, and
     * every change to the list, indexid or isLoadMore is posted to the UI thread.
     */
    private void initMyData(){
        // A request still on its way is cancelled, so its reply is not mixed into the new one's.
        if (mOkHttpClient != null) mOkHttpClient.dispatcher().cancelAll();
        // A new client each time, so the cancelAll above reaches only the previous request's
        // calls.
        mOkHttpClient = new OkHttpClient();
        HashMap<String,String> targetMap =  new HashMap<String,String>();
        targetMap.put("m","requestOutmoneyRecords");
        targetMap.put("indexid",indexid);
        targetMap.put("pagesize","10");
        // The dates are sent exactly as the fields show them, in yyyy-MM-dd form.
        targetMap.put("ioBeginTime", startTimeText.getText().toString());
        targetMap.put("ioEndTime",endTimeText.getText().toString());
        // PublicUtils.getData turns the parameter map into the OkHttp Request.
        Request request = PublicUtils.getData(targetMap);
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; the list is left as is and nothing is shown to
                // the user.
                Log.i(TAG,"onFailure:返回我的出金列表数据失败"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is taken as UTF-8 text and passed through
                // Encrypt.decode before parsing.
                String body = new String(response.body().bytes(),"utf-8");
                String deresult = Encrypt.decode(body);
                Log.i("我的出金列表返回数据:", deresult);
                JSONObject jsonObject = null;
                try{
                    jsonObject = JSONObject.parseObject(deresult);
                    // A null result or an absent code becomes an exception, so it shares the
                    // toast-and-return path with text that will not parse.
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                }
                catch(Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String datacode = (String) jsonObject.get("code");
                // Only code "001" yields rows; any other code shows a toast only during load-more.
                if (datacode.equals("001")) {
                    Gson gson = new Gson();
                    // Gson parses the same decoded text into the bean whose getData holds the page
                    // rows.
                    MyOutMoneyBean outMoneyBean = gson.fromJson(deresult, MyOutMoneyBean.class);
                    //是否是加载更多
                    if (!isLoadMore){
                        //添加数据到Arraylist
                        List<MyOutMoneyBean.DataBean> newdataArraylist = outMoneyBean.getData();
                        // An empty first page changes neither the list nor indexid and skips the
                        // adapter update.
                        if (newdataArraylist.size() != 0){
                            runOnUiThread(() -> {
                                // The reply of a cancelled request changes nothing.
                                if (call.isCanceled()) return;
                                // The last row's no becomes the cursor that the next load-more
                                // sends.
                                indexid = newdataArraylist.get(newdataArraylist.size()-1).getNo();
                                for (int i = 0; i < newdataArraylist.size(); i++) {
                                    myoutmoneydatabeanArraylist.add(newdataArraylist.get(i));
                                }
                                myOutMoneyAdapter.notifyDataSetChanged();
                            });
                        }
                    }else {
                        List<MyOutMoneyBean.DataBean> newdataArraylist = outMoneyBean.getData();
                        // With zero rows the UI block still runs and notifies the adapter, but
                        // indexid keeps its old value.
                        int j = newdataArraylist.size();
                        runOnUiThread(() -> {
                            if (call.isCanceled()) return;
                            for (int i = 0; i <j; i++) {
                                myoutmoneydatabeanArraylist.add(newdataArraylist.get(i));
                            }
                            if (j != 0)
                                indexid = newdataArraylist.get(newdataArraylist.size()-1).getNo();
                            myOutMoneyAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    runOnUiThread(() -> {
                        //是否是加载更多
                        if (isLoadMore){
                            // This block already runs on the UI thread, where runOnUiThread runs
                            // its action at once, so the toast appears directly.
                            runOnUiThread(() -> {
                                Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                            });
                            // Clearing the flag keeps later non-001 replies silent until the next
                            // pull-up sets it again.
                            isLoadMore = false;
                        }

                    });
                }
            }
        });
    }
}
