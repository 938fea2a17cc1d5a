/*
 * Shows a paged list of fund movements for a date range. The range starts as seven days ago to
 * today, and picking either date, pulling to refresh or pulling to load more each ends in
 * initmyData. initmyData sends the range, a page size of 10 and the cursor indexid. A first-page
 * reply (isLoadMore false) appends its rows and sets indexid to the last row's number, and a
 * load-more reply appends the next rows after them. isLoadMore and indexid are static, so they are
 * reset before every fresh query and in onDestroy. All changes to the list happen on the UI
 * thread.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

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
import com.zenvavik.chinatrade.Adapter.MyMoneyDetailAdapter;
import com.zenvavik.chinatrade.Bean.MoneyDetailBean;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MoneyDetailActivity extends AppCompatActivity {

    private static final String TAG = MyFragment.class.getSimpleName();
    private OkHttpClient mOkHttpClient;
    private ImageView backImg;
    private TextView startTimeText,endTimeText;
    private RecyclerView myRecycleView;
    private MyMoneyDetailAdapter myMoneyDetailAdapter;
    /**
     * The adapter is given this list. Every change to it, whether a clear or an append, runs on
     * the UI thread and is followed by notifyDataSetChanged.
     */
    private ArrayList<MoneyDetailBean.DataBean> moneydetailBeanArraylist = new ArrayList<MoneyDetailBean.DataBean>();
    /**
     * Being static, this flag and indexid are shared by every instance of the activity and outlive
     * it. onDestroy resets both, so a new instance starts again from the first page.
     */
    private static boolean isLoadMore = false;
    /**
     * Paging cursor: an empty string asks for the first page. Otherwise it holds getNo() of the
     * last row received and is sent as indexid to fetch the rows after it.
     */
    private static String indexid = "";
    private View mViewStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_moneydetail);
        setStatusBar();
        mViewStatusBar = findViewById(R.id.moneydetial_status_bar);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, this, R.color.touming);
        ButterKnife.bind(this);
        initmyView();
        initmyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is cleared here as well as the statics, so nothing from this screen carries
        // over.
        moneydetailBeanArraylist.clear();
        isLoadMore = false;
        indexid = "";
    }

    //沉浸
    protected void setStatusBar() {
        this.getSupportActionBar().hide();
        //设置沉浸式状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        //设置状态栏字体黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 this sets dark status bar icons and lets the layout extend under the
            // status bar. The status_bar view set up in onCreate occupies that space.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    /**
     * Fills both date fields in yyyy-MM-dd format: the end with today and the start with seven
     * calendar days earlier. For example, on the 10th of a month the start shows the 3rd.
     */
    private void getNowandWeekago() {

        SimpleDateFormat df = new SimpleDateFormat();// 格式化时间
        df.applyPattern("yyyy-MM-dd");
        Date date = new Date();// 获取当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -7);
        String weekago = df.format(calendar.getTime());
        startTimeText.setText(weekago);
        endTimeText.setText(df.format(date));
    }

    private void initmyView() {
        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener((view) -> this.finish());
        startTimeText = (TextView)findViewById(R.id.moneydetail_starttime);
        endTimeText = (TextView)findViewById(R.id.moneydetail_endtime);
        // The date fields must hold text before onCreate calls initmyData, because initmyData
        // sends their text as beginTime and endTime.
        getNowandWeekago();
        // 0 tells openPickerview to write into the start field, and 1 tells it to write into the
        // end field.
        startTimeText.setOnClickListener((view) ->{
            openPickerview(0);
        });
        endTimeText.setOnClickListener((view) ->{
            openPickerview(1);
        });

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.moneydetail_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener((refreshlayout) -> {
            // The refresh spinner is stopped at once, before the new data arrives. Resetting the
            // cursor and flag, then clearing the list, makes the next reply fill it from the first
            // page instead of appending to old rows.
            refreshlayout.finishRefresh();
            isLoadMore=false;
            indexid = "";
            if (moneydetailBeanArraylist!=null){
                moneydetailBeanArraylist.clear();
                myMoneyDetailAdapter.notifyDataSetChanged();
            }
            initmyData();
        });
        // Load-more keeps the current indexid, so the request continues after the last row already
        // shown.
        refreshLayout.setOnLoadMoreListener((refreshlayout) -> {
            refreshlayout.finishLoadMore();
            isLoadMore=true;
            initmyData();
        });

        myRecycleView = (RecyclerView)findViewById(R.id.moneydetail_recycleview);
        myMoneyDetailAdapter= new MyMoneyDetailAdapter(this,moneydetailBeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        myRecycleView.setAdapter(myMoneyDetailAdapter);

        // 设置分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        myRecycleView.addItemDecoration(decoration);
    }

    /**
     * Opens a year, month and day picker limited to 1900 through 2100. Its initial selection is
     * the current time, not the date already in the field.
     */
    private void openPickerview(int startorend) {

        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.set(1900,Calendar.JANUARY,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100,Calendar.DECEMBER,31);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat df = new SimpleDateFormat();// 格式化时间
                df.applyPattern("yyyy-MM-dd");
                if (startorend==0){
                    startTimeText.setText(df.format(date));
                }else if (startorend==1){
                    endTimeText.setText(df.format(date));
                }
                // Both fields are given dates in initmyView before any picker can open, so this
                // test always passes. Every selection therefore restarts the list from the first
                // page with the new range.
                if (!startTimeText.getText().toString().equals("")&&!endTimeText.getText().toString().equals("")){
                    indexid = "";
                    isLoadMore = false;
                    moneydetailBeanArraylist.clear();
                    myMoneyDetailAdapter.notifyDataSetChanged();
                    initmyData();
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText("请选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDate(selectedDate)// 设为当前时间
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","秒")
                .build();
        pvTime.show();
    }
    private void initmyData() {
        // A request still on its way is cancelled, so its reply is not mixed into the new one's.
        if (mOkHttpClient != null) mOkHttpClient.dispatcher().cancelAll();
        // The previous client's dispatcher was cancelled just above, and this new client carries
        // the new request.
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "requestFundDetail");
        map.put("indexid", indexid);
        // Ten rows are asked for per page.
        map.put("pagesize", "10");
        map.put("beginTime", startTimeText.getText().toString());
        map.put("endTime", endTimeText.getText().toString());
        final Request request = PublicUtils.getData(map);
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG,"onFailure:返回资金明细列表数据失败"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 text and passed through Encrypt.decode. The result is
                // parsed for code here, and then again by Gson.
                String result = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("资金明细列表返回数据:", result);
                JSONObject responseJson = null;
                try {
                    responseJson = JSONObject.parseObject(result);
                    if (responseJson == null || responseJson.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(MoneyDetailActivity.this.getApplicationContext(), "服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) responseJson.get("code");
                // Codes other than "001" end the callback silently. The list and cursor stay as
                // they were.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    MoneyDetailBean moneyDetailBean = gson.fromJson(result, MoneyDetailBean.class);
                    // A first-page reply with no rows posts nothing, so indexid stays "" and the
                    // list stays empty.
                    if (!isLoadMore) {
                        List<MoneyDetailBean.DataBean> moneyDetailBeanList = moneyDetailBean.getData();
                        if (moneyDetailBeanList.size() != 0) {
                            runOnUiThread(() -> {
                                // The reply of a cancelled request changes nothing.
                                if (call.isCanceled()) return;
                                // The cursor moves to the last row of this page. For example, if
                                // this page ends with number N, the next load-more sends indexid
                                // N.
                                indexid = moneyDetailBeanList.get(moneyDetailBeanList.size() - 1).getNo();
                                for (int i = 0; i < moneyDetailBeanList.size(); i++) {
                                    moneydetailBeanArraylist.add(moneyDetailBeanList.get(i));
                                }
                                myMoneyDetailAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        // The load-more branch appends after the rows already shown instead of
                        // replacing them.
                        List<MoneyDetailBean.DataBean> mydataBeanList = moneyDetailBean.getData();
                        runOnUiThread(() ->{
                            if (call.isCanceled()) return;
                            for (int i=0;i<mydataBeanList.size();i++){
                                moneydetailBeanArraylist.add(mydataBeanList.get(i));
                            }
                            // 没有更多数据时保留原分页位置
                            if (mydataBeanList.size() != 0) {
                                indexid = mydataBeanList.get(mydataBeanList.size()-1).getNo();
                            }
                            myMoneyDetailAdapter.notifyDataSetChanged();
                        });
                    }

                }
            }
        });
    }

}
