/*
 * Shows the details of one item, picked by the "bdnum" intent extra, as three vertical lists of
 * label/value rows, and lets a logged-in user follow or unfollow it. onCreate runs initmyView,
 * which builds the label lists and adapters, and then initmyData, whose async reply fills the
 * value lists in the same order as the labels and refreshes the adapters on the UI thread. The
 * "tag" extra decides the rows: 1 drops the status row from the first list and adds a price-type
 * row to the second. Follow state lives in the static foucsTagString. The detail reply and
 * successful foucs/unfoucs calls set it, and the follow button reads it to pick which request to
 * send.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Adapter.BdDetailAdapter;
import com.zenvavik.chinatrade.Bean.BdDetailBean;
import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BDdetailActivity extends Activity {

    private ImageView backImg;
    private ImageView foucsImg;
    /**
     * "0" means not followed and "1" means followed. Because it is static it holds one value for
     * the class, not one per screen.
     */
    private static String foucsTagString = "0";
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private OkHttpClient mOkHttpClient;
    private OkHttpClient mOkHttpClient1;
    private OkHttpClient mOkHttpClient2;
    /**
     * The value lists pair with the label lists by position: element i of bddetailbeanArraylist1
     * is shown against titleArr1 element i, and likewise for 2 and 3.
     */
    private ArrayList<String> bddetailbeanArraylist1 = new ArrayList<>();
    private ArrayList<String> bddetailbeanArraylist2 = new ArrayList<>();
    private ArrayList<String> bddetailbeanArraylist3 = new ArrayList<>();
    private ArrayList<String> titleArr1 = new ArrayList<>();
    private ArrayList<String> titleArr2 = new ArrayList<>();
    /**
     * Stays empty until a detail reply arrives; its labels come from the keys of the quality
     * array, not from fixed text.
     */
    private ArrayList<String> titleArr3 = new ArrayList<>();
    private BdDetailAdapter bdDetailAdapter1;
    private BdDetailAdapter bdDetailAdapter2;
    private BdDetailAdapter bdDetailAdapter3;
    private String bdnumString;
    private int tag;//0:标的列表；1：挂牌列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_observation_detail);
        // 开启状态栏字体颜色反色效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        // initmyView has to run first, because the reply handler started by initmyData uses the
        // adapters and foucsImg that it creates.
        initmyView();
        initmyData();
    }

    private void initmyView() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which gives the full first list with its status
        // row.
        tag = intent.getIntExtra("tag", 0);

        // 返回
        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> finish());

        foucsImg = (ImageView) findViewById(R.id.zcdetail_focus_img);
        // Any foucsTagString value other than "0" or "1" makes the click do nothing. The request
        // is sent only when PublicUtils.isLoginWithContext returns true.
        foucsImg.setOnClickListener(v -> {
            if (foucsTagString.equals("0")) {//用户未关注该资产，进行“关注”操作
                if (PublicUtils.isLoginWithContext(BDdetailActivity.this)) {
                    foucs();
                }
            } else if (foucsTagString.equals("1")) {//用户已关注该资产，进行“取消关注”操作
                if (PublicUtils.isLoginWithContext(BDdetailActivity.this)) {
                    unfoucs();
                }
            }
        });//关注

        recyclerView1 = (RecyclerView) findViewById(R.id.recycleview_bddetail1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycleview_bddetail2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recycleview_bddetail3);

        // This label order must match the order in which the reply handler adds values. With tag 0
        // the first list has 13 labels; with tag 1 it has 12.
        titleArr1.add("标的号");
        if (tag != 1){//挂牌列表无状态这一项
            titleArr1.add("状态");
        }
        titleArr1.add("品种");
        titleArr1.add("数量(吨)");
        titleArr1.add("交易市场");
        titleArr1.add("粮食性质");
        titleArr1.add("粮源地");
        titleArr1.add("产地");
        titleArr1.add("买卖方向");
        titleArr1.add("生产年限");
        titleArr1.add("底价(元/吨)");
        titleArr1.add("预警价(元/吨)");
        titleArr1.add("承储单位");

        titleArr2.add("委托方");
        titleArr2.add("实际储存库点");
        titleArr2.add("仓号");
        titleArr2.add("常用出库方式");
        titleArr2.add("铁路专线");
        titleArr2.add("露天储存");
        titleArr2.add("40吨以上大型装车能力");
        titleArr2.add("承储库日出库(吨)");
        titleArr2.add("备注");
        // With tag 1 the second list has 10 labels, matching the remark and price-type values that
        // the tag 1 branch of the reply handler adds.
        if (tag == 1)//挂牌列表有价格类型这一项
            titleArr2.add("价格类型");

        // Each adapter is given the same list objects that the reply handler later adds to. The
        // screen updates through notifyDataSetChanged, not through new adapters.
        bdDetailAdapter1 = new BdDetailAdapter(BDdetailActivity.this, bddetailbeanArraylist1, titleArr1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(BDdetailActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView1.setAdapter(bdDetailAdapter1);

        bdDetailAdapter2 = new BdDetailAdapter(BDdetailActivity.this, bddetailbeanArraylist2, titleArr2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(BDdetailActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView2.setAdapter(bdDetailAdapter2);

        bdDetailAdapter3 = new BdDetailAdapter(BDdetailActivity.this, bddetailbeanArraylist3, titleArr3);
        recyclerView3.setLayoutManager(new LinearLayoutManager(BDdetailActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView3.setAdapter(bdDetailAdapter3);


    }

    private void initmyData() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("m", "requestObjectDetail");
        // The item number is read once more in foucs and unfoucs and is sent as requestNo in all
        // three requests.
        bdnumString = getIntent().getStringExtra("bdnum");
        paramsMap.put("requestNo", bdnumString);
        paramsMap.put("pagesize", "10");
        paramsMap.put("indexid", "");
        Request request = PublicUtils.getData(paramsMap);
        // The reply is handled on an OkHttp background thread. Lists are changed there, and
        // adapters and views are touched only inside runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure is only logged. The lists stay empty and the follow icon keeps
                // its layout default.
                Log.i("Constraints", "onFailure:返回标的详情失败" + e.toString());

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read once as UTF-8 text and passed through Encrypt.decode before any
                // JSON parsing.
                String bddetailString = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("标的详情返回数据:", bddetailString);
                JSONObject resultBddetailObject;
                // A reply that fails to parse, or that has no code, shows "服务器错误" on the UI thread
                // and returns without touching any list.
                try {
                    resultBddetailObject = JSONObject.parseObject(bddetailString);
                    if (resultBddetailObject == null || resultBddetailObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String resultBddetailCode = (String) resultBddetailObject.get("code");
                // Only code "001" fills the screen. Any other code leaves it unchanged and shows
                // no message.
                if (resultBddetailCode.equals("001")) {
                    // The quality labels are emptied before the loop below refills them from this
                    // reply.
                    titleArr3.clear();
                    BdDetailBean bdDetailBean = new Gson().fromJson(bddetailString, BdDetailBean.class);
                    BdDetailBean.DataBean bddetailData = bdDetailBean.getData();

                    bddetailbeanArraylist1.add(bddetailData.getRequestAlias());
                    if (tag != 1){
                        bddetailbeanArraylist1.add(bddetailData.getStatusName());
                    }
                    bddetailbeanArraylist1.add(bddetailData.getVarietyName());
                    // The unit is appended to the quantity; for example, 500 becomes "500吨".
                    bddetailbeanArraylist1.add(bddetailData.getNum() + "吨");
                    bddetailbeanArraylist1.add(bddetailData.getMarketName());
                    bddetailbeanArraylist1.add(bddetailData.getGrainTypeName());
                    bddetailbeanArraylist1.add(bddetailData.getProvinceName());
                    bddetailbeanArraylist1.add(bddetailData.getProdPlace());
                    // Only "S" (sell) and "B" (buy) add a direction value; any other code adds no
                    // row value here.
                    if (bddetailData.getBs().equals("S")) {
                        bddetailbeanArraylist1.add("卖");
                    } else if (bddetailData.getBs().equals("B")) {
                        bddetailbeanArraylist1.add("买");
                    }
                    bddetailbeanArraylist1.add(bddetailData.getProdDate());
                    bddetailbeanArraylist1.add(bddetailData.getBasePrice());
                    bddetailbeanArraylist1.add(bddetailData.getAlarmPrice());
                    bddetailbeanArraylist1.add(bddetailData.getBuyDepotName());

                    bddetailbeanArraylist2.add(bddetailData.getClientName());
                    bddetailbeanArraylist2.add(bddetailData.getStorageDepotName());
                    bddetailbeanArraylist2.add(bddetailData.getStoreNo());
                    bddetailbeanArraylist2.add(bddetailData.getTransportOut());
                    bddetailbeanArraylist2.add(bddetailData.getIsRailway());
                    bddetailbeanArraylist2.add(bddetailData.getIsOpenair());
                    bddetailbeanArraylist2.add(bddetailData.getIsBigCapacity());
                    bddetailbeanArraylist2.add(bddetailData.getDeliveryCapacity());
                    // For tag 1 the memo field holds JSON that is parsed into ListedBean.MemoBean,
                    // giving both the remark and the price type. An empty memo adds two "--"
                    // placeholders, so the second list still has 10 values for its 10 labels.
                    if (tag == 1) {//挂牌列表备注是放在 memo 对象中返回的
                        if (!TextUtils.isEmpty(bddetailData.getMemo())) {
                            ListedBean.MemoBean memoBean = new Gson().fromJson(bddetailData.getMemo(), ListedBean.MemoBean.class);
                            bddetailbeanArraylist2.add(TextUtils.isEmpty(memoBean.getMemo()) ? "--" : memoBean.getMemo());
                            bddetailbeanArraylist2.add(memoBean.getQuoteTypeName());
                        } else {
                            bddetailbeanArraylist2.add("--");
                            bddetailbeanArraylist2.add("--");
                        }
                    } else {
                        // Without tag 1 the memo text is the remark itself, and "--" stands in
                        // when it is empty.
                        bddetailbeanArraylist2.add(TextUtils.isEmpty(bddetailData.getMemo()) ? "--" : bddetailData.getMemo());
                    }

                    // quality is a JSON array text of objects with "key" and "value". A null parse
                    // result is replaced by an empty array, so the loop runs zero times and the
                    // third list stays empty.
                    JSONArray qualityArray = JSONArray.parseArray(bddetailData.getQuality());
                    if (qualityArray == null) qualityArray = new JSONArray();
                    for (int i = 0; i < qualityArray.size(); i++) {
                        Object bddetailItem = qualityArray.get(i);
                        // Each element is parsed again from its text form. Its key becomes a label
                        // and its value the matching row value.
                        JSONObject bddetailJsonItem = JSONObject.parseObject(bddetailItem.toString());
                        titleArr3.add(bddetailJsonItem.get("key").toString());
                        bddetailbeanArraylist3.add(bddetailJsonItem.get("value").toString());
                    }
                    runOnUiThread(() -> {
                        bdDetailAdapter1.notifyDataSetChanged();
                        bdDetailAdapter2.notifyDataSetChanged();
                        bdDetailAdapter3.notifyDataSetChanged();
                        // "Y" shows the followed icon and sets the flag to "1". "N" and any other
                        // value show the unfollowed icon and set "0", so the next click sends the
                        // matching request.
                        String isFouced = bddetailData.getIsFocused();
                        if (isFouced.equals("N")) {
                            foucsImg.setImageResource(R.drawable.zc_unfocus);
                            foucsTagString = "0";
                        } else if (isFouced.equals("Y")) {
                            foucsImg.setImageResource(R.drawable.zc_focus);
                            foucsTagString = "1";
                        } else {
                            foucsImg.setImageResource(R.drawable.zc_unfocus);
                            foucsTagString = "0";
                        }

                    });
                }
            }
        });
    }

    /**
     * Sends doAddFocusRequestno for the current item. On code "001" it toasts, switches the icon
     * and sets the flag to "1". A network failure only logs, and other codes change nothing.
     */
    private void foucs() {
        mOkHttpClient1 = new OkHttpClient();
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("m", "doAddFocusRequestno");
        bdnumString = getIntent().getStringExtra("bdnum");
        paramsMap.put("requestNo", bdnumString);
        Request request = PublicUtils.getData(paramsMap);
        mOkHttpClient1.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("Constraints", "onFailure:标的关注失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String responseString = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("标的关注返回数据:", responseString);
                JSONObject resultObject;
                try {
                    resultObject = JSONObject.parseObject(responseString);
                    if (resultObject == null || resultObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String resultCode = (String) resultObject.get("code");
                if (resultCode.equals("001")) {
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), "关注成功!", Toast.LENGTH_SHORT).show();
                        foucsImg.setImageResource(R.drawable.zc_focus);
                    });
                    // The flag is set on the callback thread after the icon update has been
                    // posted, so the next click sends unfoucs.
                    foucsTagString = "1";
                }
            }
        });
    }

    /**
     * Mirrors foucs with doCancelFocusRequestno. On code "001" it shows the unfollowed icon and
     * sets the flag to "0".
     */
    private void unfoucs() {
        mOkHttpClient2 = new OkHttpClient();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("m", "doCancelFocusRequestno");
        bdnumString = getIntent().getStringExtra("bdnum");
        paramsMap.put("requestNo", bdnumString);
        Request request = PublicUtils.getData(paramsMap);
        mOkHttpClient2.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("Constraints", "onFailure:取消关注失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String responseString = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("取消关注返回数据:", responseString);
                JSONObject resultObject;
                try {
                    resultObject = JSONObject.parseObject(responseString);
                    if (resultObject == null || resultObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String resultCode = (String) resultObject.get("code");
                if (resultCode.equals("001")) {
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), "取消关注成功!", Toast.LENGTH_SHORT).show();
                        foucsImg.setImageResource(R.drawable.zc_unfocus);
                    });
                    // Setting "0" makes the next click send a follow request again.
                    foucsTagString = "0";
                }
            }
        });
    }


}
