/*
 * Shows a member's profile as five vertical lists, each pairing a fixed list of row titles with
 * values fetched from the server. initView builds the five title lists and binds each RecyclerView
 * to a BdDetailAdapter given an empty value list and its titles. initData then sends one request
 * through OkHttp. When the reply's code is "001", the callback appends the member's fields to the
 * five value lists and then notifies every adapter on the UI thread. Each value list is filled in
 * the same order as its title list, so index i of a value list lines up with index i of its
 * titles.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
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
import com.zenvavik.chinatrade.Adapter.BdDetailAdapter;
import com.zenvavik.chinatrade.Bean.MemberBean;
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

public class MemberInfoActivity extends Activity {
    private static final String TAG = MyFragment.class.getSimpleName();
    private OkHttpClient mOkHttpClient;
    private ImageView backImg;
    private RecyclerView recyclerView1,recyclerView2,recyclerView3,recyclerView4,recyclerView5;
    private BdDetailAdapter bdDetailAdapter1,bdDetailAdapter2,bdDetailAdapter3,bdDetailAdapter4,bdDetailAdapter5;
    /**
     * The value lists are filled on the OkHttp callback thread. They are the same list objects
     * that initView handed to the adapters, and they are refreshed with notifyDataSetChanged
     * rather than by building new adapters.
     */
    private ArrayList<String> bddetailbeanArraylist1 = new ArrayList<String>();
    private ArrayList<String> bddetailbeanArraylist2 = new ArrayList<String>();
    private ArrayList<String> bddetailbeanArraylist3 = new ArrayList<String>();
    private ArrayList<String> bddetailbeanArraylist4 = new ArrayList<String>();
    private ArrayList<String> bddetailbeanArraylist5 = new ArrayList<String>();
    /**
     * The titles are fixed once in initView: 12, 11, 5, 4 and 6 rows for lists one to five. The
     * value list with the same number gets exactly as many entries, in the same order.
     */
    private ArrayList<String> titleArr1=new ArrayList<String>();
    private ArrayList<String> titleArr2=new ArrayList<String>();
    private ArrayList<String> titleArr3=new ArrayList<String>();
    private ArrayList<String> titleArr4=new ArrayList<String>();
    private ArrayList<String> titleArr5=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_member);
         // The light status bar flag, which gives dark status icons, exists only from API 23 (M),
         // so older versions skip this call.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        // initView must run before initData, because the response callback notifies the adapters
        // that initView creates. In the other order those adapter fields could still be null when
        // the reply arrives.
        initView();
        initData();
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener((view) -> this.finish());

        recyclerView1 = (RecyclerView)findViewById(R.id.recycleview_bddetail1);
        recyclerView2 = (RecyclerView)findViewById(R.id.recycleview_bddetail2);
        recyclerView3 = (RecyclerView)findViewById(R.id.recycleview_bddetail3);
        recyclerView4 = (RecyclerView)findViewById(R.id.recycleview_bddetail4);
        recyclerView5 = (RecyclerView)findViewById(R.id.recycleview_bddetail5);
        titleArr1.add("会员代码");
        titleArr1.add("会员登记交易市场");
        titleArr1.add("会员名称");
        titleArr1.add("会员性质");
        titleArr1.add("会员经营类型");
        titleArr1.add("企业法人姓名");
        titleArr1.add("手机");
        titleArr1.add("证件号码");
        titleArr1.add("传真");
        titleArr1.add("地址");
        titleArr1.add("邮编");
        titleArr1.add("电子邮箱");

        titleArr2.add("营页执照编号");
        titleArr2.add("注册资金");
        titleArr2.add("营页执照有效期");
        titleArr2.add("税务证编号");
        titleArr2.add("加工许可证号");
        titleArr2.add("日加工原料能力");
        titleArr2.add("收购许可证号");
        titleArr2.add("组织机构代码");
        titleArr2.add("中央储备粮库代码");
        titleArr2.add("日出库能力");
        titleArr2.add("注册时间");

        titleArr3.add("交易代表姓名");
        titleArr3.add("手机");
        titleArr3.add("证件号码");
        titleArr3.add("电话");
        titleArr3.add("传真");

        titleArr4.add("开户行");
        titleArr4.add("开户行全称");
        titleArr4.add("开户名");
        titleArr4.add("银行账号");

        titleArr5.add("年审有效日期");
        titleArr5.add("是否交易商");
        titleArr5.add("是否办理CA");
        titleArr5.add("会员类型");
        titleArr5.add("会员状态");
        titleArr5.add("备注");

        // The adapter starts with an empty value list. It has nothing to show for each title until
        // onResponse appends the values and calls notifyDataSetChanged.
        bdDetailAdapter1 = new BdDetailAdapter(this,bddetailbeanArraylist1,titleArr1);

        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView1.setAdapter(bdDetailAdapter1);

        bdDetailAdapter2 = new BdDetailAdapter(this,bddetailbeanArraylist2,titleArr2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView2.setAdapter(bdDetailAdapter2);

        bdDetailAdapter3 = new BdDetailAdapter(this,bddetailbeanArraylist3,titleArr3);
        recyclerView3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView3.setAdapter(bdDetailAdapter3);

        bdDetailAdapter4 = new BdDetailAdapter(this,bddetailbeanArraylist4,titleArr4);
        recyclerView4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView4.setAdapter(bdDetailAdapter4);

        bdDetailAdapter5 = new BdDetailAdapter(this,bddetailbeanArraylist5,titleArr5);
        recyclerView5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView5.setAdapter(bdDetailAdapter5);
    }
    private void initData() {
        // A fresh client is created for this single request. The activity makes no further
        // requests, so nothing else shares it.
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "requestMemberInfo");

        // The map holds the single key m, set to requestMemberInfo, and PublicUtils.getData turns
        // it into the Request.
        final Request request = PublicUtils.getData(map);

        final Call call = mOkHttpClient.newCall(request);
        // enqueue runs the callback on an OkHttp worker thread, not the UI thread. For that reason
        // the lists are filled there, but every toast and adapter update is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A network failure is only logged. The value lists stay empty and no message is
                // shown to the user.
                Log.i(TAG,"onFailure:返回会员信息数据失败"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 text and passed through Encrypt.decode. The decoded
                // text is logged and then parsed twice: once here for the code and once below by
                // Gson.
                String result = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("会员信息返回数据:", result);
                JSONObject responseJson = null;
                try {
                    // fastjson is used only to read "code". A body that does not parse, or has no
                    // code, shows a toast and stops here.
                    responseJson = JSONObject.parseObject(result);
                    if (responseJson == null || responseJson.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(MemberInfoActivity.this.getApplicationContext(), "服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String)responseJson.get("code");
                // Any code other than "001" ends the callback without a toast, and the lists stay
                // empty.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    // Gson maps the whole decoded text onto MemberBean, and the profile fields are
                    // read from its data object.
                    MemberBean memberBean = gson.fromJson(result,MemberBean.class);
                    MemberBean.DataBean data = memberBean.getData();

                    bddetailbeanArraylist1.add(data.getMemberID());
                    bddetailbeanArraylist1.add(data.getMarketNames());
                    bddetailbeanArraylist1.add(data.getFullName());
                    bddetailbeanArraylist1.add(data.getUnitTypeName());
                    bddetailbeanArraylist1.add(data.getEnterprisePropertyName());
                    bddetailbeanArraylist1.add(data.getCorporationName());
                    bddetailbeanArraylist1.add(data.getCorporationMobile());
                    bddetailbeanArraylist1.add(data.getCorporationIDCard());
                    bddetailbeanArraylist1.add(data.getCorporationFax());
                    bddetailbeanArraylist1.add(data.getAddress());
                    bddetailbeanArraylist1.add(data.getPostCode());
                    bddetailbeanArraylist1.add(data.geteMail());

                    bddetailbeanArraylist2.add(data.getRegistrationNumber());
                    bddetailbeanArraylist2.add(data.getRegisteredCapital());
                    // The licence validity row joins start and end with a single hyphen, so a
                    // start of A and an end of B shows as "A-B".
                    bddetailbeanArraylist2.add(data.getValidityPeriodStart()+"-"+data.getValidityPeriodEnd());
                    bddetailbeanArraylist2.add(data.getTaxNo());
                    bddetailbeanArraylist2.add(data.getProcessLicense());
                    bddetailbeanArraylist2.add(data.getProcessCapacity());
                    bddetailbeanArraylist2.add(data.getPurchaseLicense());
                    bddetailbeanArraylist2.add(data.getOrganizationCode());
                    bddetailbeanArraylist2.add(data.getDepotCode());
                    bddetailbeanArraylist2.add(data.getDeliveryCapacity());
                    bddetailbeanArraylist2.add(data.getDeliveryCapacity());

                    bddetailbeanArraylist3.add(data.getTraderName());
                    bddetailbeanArraylist3.add(data.getTraderMobile());
                    bddetailbeanArraylist3.add(data.getTraderIDCard());
                    bddetailbeanArraylist3.add(data.getTraderTel());
                    bddetailbeanArraylist3.add(data.getTraderFax());

                    bddetailbeanArraylist4.add(data.getBank());
                    bddetailbeanArraylist4.add(data.getBankName());
                    // The account name row reuses the member's full name, which is also the third
                    // row of the first list.
                    bddetailbeanArraylist4.add(data.getFullName());
                    bddetailbeanArraylist4.add(data.getBankAccount());

                    // The annual review row joins start and end with a double dash, which differs
                    // from the single hyphen used for the licence period.
                    bddetailbeanArraylist5.add(data.getAnnualPeriodStart()+"——"+data.getAnnualPeriodEnd());
                    // Only the exact string "Y" shows 是. Every other value, including lower-case
                    // "y", shows 否, and the CA row below follows the same rule.
                    bddetailbeanArraylist5.add(data.getIsDealer().equals("Y")?"是":"否");
                    bddetailbeanArraylist5.add(data.getIsCA().equals("Y")?"是":"否");
                    bddetailbeanArraylist5.add(data.getMemberTypeName());
                    bddetailbeanArraylist5.add(data.getStatus());
                    bddetailbeanArraylist5.add(data.getMemo());
                    // All five lists are complete before this point, so the adapters are notified
                    // together once, on the UI thread.
                    runOnUiThread(() -> {
                        bdDetailAdapter1.notifyDataSetChanged();
                        bdDetailAdapter2.notifyDataSetChanged();
                        bdDetailAdapter3.notifyDataSetChanged();
                        bdDetailAdapter4.notifyDataSetChanged();
                        bdDetailAdapter5.notifyDataSetChanged();
                    });
                }
            }
        });
    }
}
