/*
 * Shows the detail screen for either one logistics order or one finance record, chosen by the
 * intent extra "tag" ("0" for logistics, "1" for finance). onCreate sets the layout, binds the
 * annotated TextViews, then initMyView fills the summary header from the Serializable "bean" extra
 * and builds the row titles. initMyData then sends a request keyed by the "requestNo" extra. Its
 * OkHttp callback decodes and parses the reply, appends row values to bsdetailArraylist (a list
 * the adapter already holds) and refreshes the adapter on the UI thread. Titles and values are two
 * parallel lists that must be kept in the same order.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.BdDetailAdapter;
import com.zenvavik.chinatrade.Bean.FinDetailBean;
import com.zenvavik.chinatrade.Bean.LogiDetailBean;
import com.zenvavik.chinatrade.Bean.MyFinanceBean;
import com.zenvavik.chinatrade.Bean.MyLogisticsBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One screen serves both record kinds. Which header layout is visible, which titles are built and
 * which request is sent all depend on tagString alone.
 */
public class FinanceLogisticsDetailActivity extends AppCompatActivity {
    private static final String TAG = MyFragment.class.getSimpleName();
    /**
     * Value of the intent "tag": "0" takes the logistics path, "1" the finance path. Any other
     * value changes neither layout, leaves titleArr and bsdetailArraylist empty, and sends a
     * request whose map holds no parameters.
     */
    private String tagString;
    private OkHttpClient mOkHttpClient;

    private ImageView backImg;
    private TextView titleText;
    private LinearLayout finLayout;
    private LinearLayout logiLayout;
    private RecyclerView myRecycleView;
    /**
     * Built with references to both lists, so later appends to bsdetailArraylist appear after
     * notifyDataSetChanged without creating a new adapter.
     */
    private BdDetailAdapter bsdetailAdapter;
    /**
     * Row values, filled in onResponse from the network reply. Entry n belongs under titleArr
     * entry n.
     */
    private ArrayList<String> bsdetailArraylist = new ArrayList<>();
    /**
     * Row labels, filled synchronously in initMyView before the request is sent.
     */
    private ArrayList<String> titleArr = new ArrayList<>();

    //物流数据
    private MyLogisticsBean.DataBean logiBean;
    /**
     * Logistics summary header views. ButterKnife.bind in onCreate assigns them, so they are null
     * before that call.
     */
    @BindView(R.id.bsdetail_no_text)
    public TextView mylogi_no;
    @BindView(R.id.bsdetail_numplace_text)
    public TextView mylogi_place;
    @BindView(R.id.bsdetail_starttime_text)
    public TextView mylogi_start;
    @BindView(R.id.bsdetail_endtime_text)
    public TextView mylogi_end;
    @BindView(R.id.bsdetail_status_text)
    public TextView mylogi_status;
    @BindView(R.id.bsdetail_varietymarket_text)
    public TextView mylogi_market;
    @BindView(R.id.bsdetail_weight_text)
    public TextView mylogi_weight;
    @BindView(R.id.bsdetail_price_text)
    public TextView mylogi_price;

    //融资数据
    private MyFinanceBean.DataBean finBean;
    /**
     * Finance summary header views, bound the same way as the logistics ones. Only the group
     * matching tagString is shown.
     */
    @BindView(R.id.myfin_no_text)
    public TextView myfin_no;
    @BindView(R.id.myfin_status_text)
    public TextView myfin_status;
    @BindView(R.id.myfin_selfpay_text)
    public TextView myfin_selfpay;
    @BindView(R.id.myfin_logipay_text)
    public TextView myfin_logipay;
    @BindView(R.id.myfin_repay_text)
    public TextView myfin_repay;
    @BindView(R.id.myfin_time_text)
    public TextView myfin_time;

    /**
     * 状态栏占位View
     */
    private View mViewStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById and ButterKnife.bind below, because
        // both look up views inside it.
        setContentView(R.layout.activity_bsdetail);
        setStatusBar();
        mViewStatusBar = findViewById(R.id.view_status_bar222);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, this, R.color.touming);
        // Binding must come before initMyView, which writes to the @BindView fields. If it ran
        // later, those writes would hit null fields.
        ButterKnife.bind(this);

        // initMyView creates the adapter before initMyData enqueues the request, so the callback
        // always has an adapter to notify.
        initMyView();
        initMyData();
    }

    /**
     * 控制状态栏，是否修改icon
     */
    protected void setStatusBar() {
        // Hides the action bar, because the layout supplies its own back image and title text.
        getSupportActionBar().hide();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so dark status-bar icons are
        // requested only there. LAYOUT_FULLSCREEN lets content draw beneath the bar, where the
        // placeholder view sits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initMyView() {
        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> finish());
        titleText = (TextView) this.findViewById(R.id.bstitle_text);
        logiLayout = (LinearLayout) this.findViewById(R.id.bsdetial_logi_layout);
        finLayout = (LinearLayout) this.findViewById(R.id.bsdetail_fin_layout);
        myRecycleView = (RecyclerView) findViewById(R.id.bsdetail_recycleview);

        Intent intent = this.getIntent();
        tagString = intent.getStringExtra("tag");
        if (tagString.equals("0")) {
            titleText.setText("物流详情");
            logiLayout.setVisibility(View.VISIBLE);
            finLayout.setVisibility(View.GONE);
            // The header is filled from the list item passed in, so it shows at once, before the
            // detail request returns.
            logiBean = (MyLogisticsBean.DataBean) intent.getSerializableExtra("bean");
            // Each empty field is shown as "--". The status field alone uses the padded "  --  ".
            mylogi_no.setText(logiBean.getRequestNo().equals("") ? "--" : logiBean.getRequestNo());
            mylogi_place.setText(logiBean.getTitle().equals("") ? "--" : logiBean.getTitle());
            mylogi_start.setText(logiBean.getShipperTime().equals("") ? "--" : logiBean.getShipperTime());
            mylogi_end.setText(logiBean.getReceiverTime().equals("") ? "--" : logiBean.getReceiverTime());
            mylogi_status.setText(logiBean.getStatusName().equals("") ? "  --  " : logiBean.getStatusName());
            mylogi_market.setText(logiBean.getVarietyName().equals("") ? "--" : logiBean.getVarietyName());
            // The weight text starts with a comma and adds the unit 吨 (tons). For example, num
            // "12" shows ",12吨" and an empty num shows ",--".
            mylogi_weight.setText(logiBean.getNum().equals("") ? ",--" : "," + logiBean.getNum() + "吨");
            mylogi_price.setText(logiBean.getWorth().equals("") ? "--" : logiBean.getWorth());
            // Nineteen titles. Their order must match the nineteen values appended in the
            // logistics branch of onResponse.
            titleArr.add("物流单号");
            titleArr.add("板块");
            titleArr.add("标题");
            titleArr.add("重量");
            titleArr.add("价值");
            titleArr.add("起点地区");
            titleArr.add("终点地区");
            titleArr.add("起点详细地址");
            titleArr.add("终点详细地址");
            titleArr.add("发货人");
            titleArr.add("接货人");
            titleArr.add("发货人身份证号");
            titleArr.add("接货人身份证号");
            titleArr.add("发货电话");
            titleArr.add("接货人电话");
            titleArr.add("装运日期");
            titleArr.add("到货日期");
            titleArr.add("操作员");
            titleArr.add("操作时间");
        } else if (tagString.equals("1")) {
            titleText.setText("融资详情");
            logiLayout.setVisibility(View.GONE);
            finLayout.setVisibility(View.VISIBLE);
            // The finance header reads contract number, status, amounts and request time from the
            // finance list item, with "--" for empty fields.
            finBean = (MyFinanceBean.DataBean) intent.getSerializableExtra("bean");
            myfin_no.setText(finBean.getContractNo().equals("") ? "--" : finBean.getContractNo());
            myfin_status.setText(finBean.getStatusName().equals("") ? "--" : finBean.getStatusName());
            myfin_selfpay.setText(finBean.getFinanceNum().equals("") ? "--" : finBean.getFinanceNum());
            myfin_logipay.setText(finBean.getFinanceMoney().equals("") ? "--" : finBean.getFinanceMoney());
            myfin_repay.setText(finBean.getFinanceConfirmMoney().equals("") ? "--" : finBean.getFinanceConfirmMoney());
            myfin_time.setText(finBean.getFinanceRequestTime().equals("") ? "--" : finBean.getFinanceRequestTime());
            // Eighteen titles, matched one for one, in order, with the values appended in the
            // finance branch of onResponse.
            titleArr.add("合同编号");
            titleArr.add("成交数量");
            titleArr.add("单价");
            titleArr.add("融资银行");
            titleArr.add("融资数量(吨)");
            titleArr.add("融资总额(元)");
            titleArr.add("融资金额");
            titleArr.add("融资保证金");
            titleArr.add("剩余总额");
            titleArr.add("剩余金额");
            titleArr.add("剩余数量");
            titleArr.add("剩余保证金");
            titleArr.add("还款划转资金");
            titleArr.add("还款划转保证金");
            titleArr.add("商务还款金额");
            titleArr.add("商务还款利息");
            titleArr.add("清退保证金");
            titleArr.add("融资最新结果");
        }

        bsdetailAdapter = new BdDetailAdapter(this, bsdetailArraylist, titleArr);
        // Vertical, non-reversed list: one row per title/value pair.
        myRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(bsdetailAdapter);
    }

    private void initMyData() {
        mOkHttpClient = new OkHttpClient();
        //设置参数
        HashMap<String, String> tempMap = new HashMap<>();
        Intent intent = this.getIntent();
        // Reads the tag again from the same intent, so it matches the value initMyView used.
        tagString = intent.getStringExtra("tag");
        String requestNo = intent.getStringExtra("requestNo");
        // The logistics query sends the number under "requestNo" and the finance query sends it
        // under "no". The "m" value selects which detail is requested.
        if (tagString.equals("0")) {
            tempMap.put("m", "requestLogisticDetail");
            tempMap.put("requestNo", requestNo);
        } else if (tagString.equals("1")) {
            tempMap.put("m", "requestFinanceDetail");
            tempMap.put("no", requestNo);
        }
        // PublicUtils.getData turns the parameter map into the OkHttp request.
        Request request = PublicUtils.getData(tempMap);
        // enqueue runs the call asynchronously. Both callback methods run on an OkHttp worker
        // thread, not the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failure is only logged. The rows stay empty, while the header still shows the
                // data from the intent bean.
                Log.i(TAG, "onFailure:返回物流、融资详情信息数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read as UTF-8 and passed through Encrypt.decode. The decoded JSON
                // text is then used for both the fastjson and the Gson parse.
                String body = new String(response.body().bytes(), "utf-8");
                String results = Encrypt.decode(body);
                // Only the status is logged: the reply holds ID card numbers, phones and names.
                Log.i("物流、融资详情信息返回数据:", String.valueOf(response.code()));
                JSONObject jsonObject;
                try {
                    // If parsing fails, the code shows a "服务器错误" (server error) toast on the UI
                    // thread and returns without adding any rows.
                    jsonObject = JSONObject.parseObject(results);
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(FinanceLogisticsDetailActivity.this.getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                // "001" is treated as success. Any other code leaves the rows empty and shows no
                // message.
                if (code.equals("001")) {
                    Intent intent = FinanceLogisticsDetailActivity.this.getIntent();
                    tagString = intent.getStringExtra("tag");
                    if (tagString.equals("0")) {
                        LogiDetailBean logBean = new Gson().fromJson(results, LogiDetailBean.class);
                        LogiDetailBean.DataBean bean = logBean.getData();
                        // Values are appended in titleArr order. num gets the 吨 suffix, so "12"
                        // becomes "12吨".
                        bsdetailArraylist.add(bean.getRequestNo());
                        bsdetailArraylist.add(bean.getPlateName());
                        bsdetailArraylist.add(bean.getTitle());
                        bsdetailArraylist.add(bean.getNum() + "吨");
                        bsdetailArraylist.add(bean.getWorth());
                        bsdetailArraylist.add(bean.getStartAreaName());
                        bsdetailArraylist.add(bean.getEndAreaName());
                        bsdetailArraylist.add(bean.getStartAddress());
                        bsdetailArraylist.add(bean.getEndAddress());
                        bsdetailArraylist.add(bean.getShipperName());
                        bsdetailArraylist.add(bean.getReceiverName());
                        bsdetailArraylist.add(bean.getShipperIDCard());
                        bsdetailArraylist.add(bean.getReceiverIDCard());
                        bsdetailArraylist.add(bean.getShipperMobile());
                        bsdetailArraylist.add(bean.getReceiverMobile());
                        bsdetailArraylist.add(bean.getShipperTime());
                        bsdetailArraylist.add(bean.getReceiverTime());
                        bsdetailArraylist.add(bean.getOperatorName());
                        bsdetailArraylist.add(bean.getOperatorTime());
                    } else if (tagString.equals("1")) {
                        // The finance reply is parsed into FinDetailBean, and its eighteen fields
                        // are appended in the same order as the finance titles.
                        FinDetailBean finBean = new Gson().fromJson(results, FinDetailBean.class);
                        FinDetailBean.DataBean bean = finBean.getData();
                        bsdetailArraylist.add(bean.getContractNo());
                        bsdetailArraylist.add(bean.getMatchNum());
                        bsdetailArraylist.add(bean.getMatchPrice());
                        bsdetailArraylist.add(bean.getFinanceBank());
                        bsdetailArraylist.add(bean.getFinanceNum());
                        bsdetailArraylist.add(bean.getFinanceTotalMoney());
                        bsdetailArraylist.add(bean.getFinanceMoney());
                        bsdetailArraylist.add(bean.getFinanceConfirmMoney());
                        bsdetailArraylist.add(bean.getRemainTotalMoney());
                        bsdetailArraylist.add(bean.getRemainMoney());
                        bsdetailArraylist.add(bean.getRemainNum());
                        bsdetailArraylist.add(bean.getRemainConfirmMoney());
                        bsdetailArraylist.add(bean.getRepayMoney());
                        bsdetailArraylist.add(bean.getRepayConfirmMoney());
                        bsdetailArraylist.add(bean.getBusinessRepayMoney());
                        bsdetailArraylist.add(bean.getBusinessRepayFee());
                        bsdetailArraylist.add(bean.getReturnConfirmMoney());
                        bsdetailArraylist.add(bean.getFinanceNewResult());
                    }

                    // The refresh is posted to the UI thread, because this code runs on OkHttp's
                    // thread and adapter updates belong on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bsdetailAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
