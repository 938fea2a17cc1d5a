/*
 * Builds the account tab: it inflates its layout, shows a logged-in or logged-out header depending
 * on whether a session token is stored, and fills the balance fields from a server request.
 * onCreateView runs initmydata before initmyView, because the adapter built there takes the two
 * lists initmydata fills. Both must run before the token check, because that check writes to
 * usernameText. Login and logout arrive as EventBus messages that swap the header and refresh or
 * blank the figures; the subscription opened in onCreateView is closed in onDestroy. A scan icon
 * asks for the camera permission, then opens ScanActivity through IntentIntegrator, and the
 * decoded text comes back to onActivityResult.
 */
package com.zenvavik.chinatrade.Activity.My;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.My.Activity.ckdActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.jzbActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.BuyInfoActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MemberInfoActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MoneyDetailActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyBidPriceActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyByBidPriceActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyDemandActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyFinanceActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyFoucsActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyInMoneyActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyOutMoneyActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MySupportActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MylogisticsActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.qrdActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.wdhtActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.wdzjActivity;
import com.zenvavik.chinatrade.Activity.SettingActivity;
import com.zenvavik.chinatrade.Activity.base.EventBusMessage;
import com.zenvavik.chinatrade.Adapter.MyAdapter;
import com.zenvavik.chinatrade.Fragment.BaseFragment;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    private static final String TAG = MyFragment.class.getSimpleName();
    private RecyclerView mRecycleview;
    private MyAdapter myAdapter;
    /**
     * Row icons for the menu list, filled by initmydata; it runs parallel to titleArr, position
     * for position.
     */
    private ArrayList<Integer> imgArr;
    /**
     * Row titles for the menu list; they are also the keys the click listener's switch matches on,
     * so a title changed here must be changed in that switch too.
     */
    private ArrayList<String> titleArr;
    private View view;
    private ImageView scanQRcodeImg;

    private ImageView unloginImg;

    private ImageView jzbImg;
    private ImageView wdzjImg;
    private ImageView wdhtImg;
    private ImageView ckdImg;
    private ImageView qrdImg;

    private TextView usernameText;
    private TextView totalMoneyText;
    private TextView remainMoneyText;
    private TextView freezeMarginText;
    private TextView freezePaymentText;
    private TextView tempFreezeMarginText;

    private LinearLayout unloginLayout;
    private LinearLayout loginLayout;
    //OKHTTP请求
    private OkHttpClient mOkHttpClient;

    private View mViewStatusBar;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view itself; the field is kept
        // because initmyView looks up every child through it.
        view = inflater.inflate(R.layout.fragment_my,container,false);

        mViewStatusBar = view.findViewById(R.id.view_status_bar5);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, getActivity(), R.color.touming);

        // Must come before initmyView, which hands imgArr and titleArr to the adapter; called the
        // other way round, the adapter would receive null lists.
        initmydata();
        initmyView();
      //注册订阅者
        EventBus.getDefault().register(this);
        // A null or empty USERTOKEN counts as logged out, and then no name is shown and no balance
        // request is sent; initmyView has already chosen the header layout with the same test.
        if(SPTool.getSessionValue("USERTOKEN")!=null&&!SPTool.getSessionValue("USERTOKEN").equals("")) {
            usernameText.setText(SPTool.getSessionValue("FULLNAME"));
            getAccountData();
        }
        return view;
    }
    //传递过来的值进行处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventBusMessage msg) {
        // Only these two exact message texts are acted on; any other EventBusMessage is ignored.
        // Since the subscriber runs on the main thread, the views can be changed directly here.
        if(msg.Message.equals("登陆成功"))
        {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            usernameText.setText(SPTool.getSessionValue("FULLNAME"));
            // Each login fetches fresh figures, so a second account logging in overwrites the
            // first one's values once its response arrives.
            getAccountData();
        }
        else if(msg.Message.equals("退出成功"))
        {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            usernameText.setText("--");
            totalMoneyText.setText("");
            remainMoneyText.setText("--");
            freezeMarginText.setText("--");
            freezePaymentText.setText("--");
            tempFreezeMarginText.setText("--");

        }
    }
    //获取会员资金数据
    private void getAccountData()
    {
        // The request carries only the method name m=requestAccountDetail; PublicUtils.getData
        // builds the full Request from this map.
        mOkHttpClient = new OkHttpClient();
        HashMap<String,String> map=new HashMap<>();
        map.put("m","requestAccountDetail");
        final Request request=PublicUtils.getData(map);
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once; one of the two callbacks below runs later on an OkHttp thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is only logged, so the balance fields keep whatever text they
                // showed before.
                Log.i(TAG, "onFailure:返回会员资金数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 text and passed through Encrypt.decode before it is
                // parsed as JSON.
                String str = Encrypt.decode(new String(response.body().bytes(),"UTF-8"));
                Log.i("会员资金返回数据:", str);
                JSONObject jsonObject;
                // This callback runs on an OkHttp worker thread, so the toast and every view
                // update go through runOnUiThread. A body that doesn't parse, or carries no code,
                // ends the callback after the toast. A fragment that has left its activity by
                // then shows nothing.
                if (getActivity() == null) return;
                try {
                    jsonObject = JSONObject.parseObject(str);
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                }
                catch (Exception ex)
                {
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                // Only code "001" fills the fields; any other code ends the callback with no
                // message to the user and no change to the views.
                if(((String) jsonObject.get("code")).equals("001")) {
                    // data is read inside the UI-thread lambda below, so each of its five keys is
                    // looked up only when the lambda runs.
                    final JSONObject data = jsonObject.getJSONObject("data");

                    getActivity().runOnUiThread(() -> {
                        // Each value is shown as its toString form, so a number like 1200.5
                        // appears exactly as the parser holds it, with no formatting.
                        totalMoneyText.setText(data.get("accountMoney").toString());
                        remainMoneyText.setText(data.get("remainMoney").toString());
                        freezeMarginText.setText(data.get("freezeMargin").toString());
                        freezePaymentText.setText(data.get("freezePayment").toString());
                        tempFreezeMarginText.setText(data.get("tempFreezeMargin").toString());
                    });



                }
            }
        });
    }




    //反注册
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; without it the bus would keep delivering
        // login messages to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    //初始化视图
    private void initmyView(){
        unloginLayout = (LinearLayout)view.findViewById(R.id.userinfo_unlogin_layout);
        loginLayout = (LinearLayout)view.findViewById(R.id.userinfo_login_layout);
        // Chooses which header is visible when the view is first built; after that, only the login
        // and logout messages switch it.
        if(SPTool.getSessionValue("USERTOKEN")!=null&&!SPTool.getSessionValue("USERTOKEN").equals("")) {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
        else{
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }

        scanQRcodeImg = (ImageView)view.findViewById(R.id.scan_img);
        unloginImg = (ImageView)view.findViewById(R.id.unlogin_img);
        jzbImg = (ImageView)view.findViewById(R.id.imageView4);
        wdzjImg = (ImageView)view.findViewById(R.id.imageView5);
        wdhtImg = (ImageView)view.findViewById(R.id.imageView6);
        ckdImg = (ImageView)view.findViewById(R.id.imageView7);
        qrdImg = (ImageView)view.findViewById(R.id.imageView8);
        usernameText = (TextView)view.findViewById(R.id.username_text);
        totalMoneyText = (TextView)view.findViewById(R.id.totolmoney_text);
        remainMoneyText = (TextView)view.findViewById(R.id.remainMoney_text);
        freezeMarginText=(TextView)view.findViewById(R.id.freezeMargin_text);
        freezePaymentText=(TextView)view.findViewById(R.id.freezePayment_text);
        tempFreezeMarginText=(TextView)view.findViewById(R.id.tempFreezeMargin_text);

        // Must follow the findViewById calls above, since initListener attaches listeners to those
        // ImageViews and would hit null fields if called earlier.
        initListener();

        //获取RecyclerView实例
        mRecycleview = (RecyclerView) view.findViewById(R.id.myRecycleview);
        //创建adapter
        myAdapter = new MyAdapter(getActivity(), imgArr, titleArr);

        //设置RecycleView布局
        mRecycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Returning false turns off the list's own vertical scrolling.
                return false;
            }
        });
        //设置adapter
        mRecycleview.setAdapter(myAdapter);
        //设置divider  DividerItemDecoration 第二个参数的方向
        DividerItemDecoration decoration=new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        // 设置分隔线的样式
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        // 给RecyclerView添加分隔线
        mRecycleview.addItemDecoration(decoration);

        //recycleView的点击监听
        myAdapter.setOnItemClickListener((view, title) -> {
            // The clicked row's title picks the screen to open. Every listed case first calls
            // PublicUtils.isLoginWithContext and returns without opening anything when it gives
            // false; a title with no matching case falls to default and does nothing.
            switch (title){
                case "我的物流":
                    // This return leaves the whole click lambda, not just the switch, so no screen
                    // is started.
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MylogisticsActivity.class));
                    break;
                case "我的融资":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyFinanceActivity.class));
                    break;
                case "我的供应":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MySupportActivity.class));
                    break;
                case "我的求购":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyDemandActivity.class));
                    break;
                case "我的应价":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyBidPriceActivity.class));
                    break;
                case "我的被应价":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyByBidPriceActivity.class));
                    break;
                case "我的关注":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyFoucsActivity.class));
                    break;
                case "会员信息":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MemberInfoActivity.class));
                    break;
                case "购买资格":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), BuyInfoActivity.class));
                    break;
                case "我的入金":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyInMoneyActivity.class));
                    break;
                case "我的出金":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyOutMoneyActivity.class));
                    break;
                case "资金明细":
                    if(!PublicUtils.isLoginWithContext(getActivity()))
                    {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MoneyDetailActivity.class));
                    break;
                default:
                    break;
            }
        });

    }
    //初始化数据
    private void initmydata(){

        // Both lists get 12 entries in the same order: position 0 pairs my_wdwl with 我的物流, and
        // position 11 pairs my_zjmx with 资金明细. Adding a row means adding to both lists at the same
        // position.
        imgArr = new ArrayList<>();
        imgArr.add(R.drawable.my_wdwl);
        imgArr.add(R.drawable.my_wdrz);
        imgArr.add(R.drawable.my_wdgy);
        imgArr.add(R.drawable.my_wdqg);
        imgArr.add(R.drawable.my_yj);
        imgArr.add(R.drawable.my_byj);
        imgArr.add(R.drawable.my_wdgz);
        imgArr.add(R.drawable.my_hyxx);
        imgArr.add(R.drawable.my_gmzg);
        imgArr.add(R.drawable.my_wdrj);
        imgArr.add(R.drawable.my_wdcj);
        imgArr.add(R.drawable.my_zjmx);

        // The titles are shown on the rows and are also matched in the click switch in initmyView.
        titleArr = new ArrayList<>();
        titleArr.add("我的物流");
        titleArr.add("我的融资");
        titleArr.add("我的供应");
        titleArr.add("我的求购");
        titleArr.add("我的应价");
        titleArr.add("我的被应价");
        titleArr.add("我的关注");
        titleArr.add("会员信息");
        titleArr.add("购买资格");
        titleArr.add("我的入金");
        titleArr.add("我的出金");
        titleArr.add("资金明细");

    }
    //扫描二维码的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means the request was not a scan; null contents means the scan ended
        // without a code. In both cases nothing happens; a code read is shown in a toast.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
            } else {
                //result.getContents()就是二维码的内容
                 String scanResult = result.getContents();
                 System.out.println("扫码结果:" + scanResult);
                 // The scanned text is only shown to the user; nothing else is done with it here.
                 Toast.makeText(getActivity(), "扫码结果:" + scanResult, Toast.LENGTH_SHORT).show();
            }
        }
    }
    //扫描二维码获取相机权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1 is the code passed to requestPermissions in initListener; results for any other code
        // are ignored here.
        if (requestCode == 1) {
            // Only the first entry is checked because the request asks for the camera permission
            // alone; an empty array is treated as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goScan();
            } else {
                Toast.makeText(getActivity(), "你拒绝了权限申请，无法打开相机扫码！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //打开扫码Activity
    private void goScan() {
        // forSupportFragment makes the scan result come back to this fragment's onActivityResult,
        // where parseActivityResult reads it.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("请对准二维码");
        // Replaces the library's default capture screen with ScanActivity, which reads these
        // options from the launching Intent.
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        // Starts ScanActivity for a result; when it finishes, control returns to onActivityResult
        // above.
        integrator.initiateScan();
    }
    //初始化控件点击事件
    private void initListener(){

        // The camera permission is checked on every tap, so once it has been granted the scanner
        // opens directly without asking again.
        scanQRcodeImg.setOnClickListener(view -> {
            //首先申请获取摄像头权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Requested through the fragment rather than the activity, so the answer arrives
                // in this fragment's onRequestPermissionsResult with code 1.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                //如果已有权限，直接打开扫码
                goScan();
            }

        });

        // Like the five shortcut icons below, this opens its screen only when
        // PublicUtils.isLoginWithContext gives true; otherwise the tap does nothing here.
        unloginImg.setOnClickListener(view -> {
            if(!PublicUtils.isLoginWithContext(getActivity()))
            {
                return;
            }
            startActivity(new Intent(getActivity(), SettingActivity.class));
        });

        // Each of the five shortcut icons applies the same login check before it starts its own
        // activity.
        jzbImg.setOnClickListener(view -> {
            if(!PublicUtils.isLoginWithContext(getActivity()))
            {
                return;
            }
            startActivity(new Intent(getActivity(), jzbActivity.class));
        });

        wdzjImg.setOnClickListener(view -> {
            if(!PublicUtils.isLoginWithContext(getActivity()))
            {
                return;
            }
            startActivity(new Intent(getActivity(), wdzjActivity.class));
        });

        wdhtImg.setOnClickListener(view -> {
            if(!PublicUtils.isLoginWithContext(getActivity()))
            {
                return;
            }
            startActivity(new Intent(getActivity(), wdhtActivity.class));
        });

        ckdImg.setOnClickListener(view -> {
            if(!PublicUtils.isLoginWithContext(getActivity()))
            {
                return;
            }
            startActivity(new Intent(getActivity(), ckdActivity.class));
        });

        qrdImg.setOnClickListener(view -> {
            if(!PublicUtils.isLoginWithContext(getActivity()))
            {
                return;
            }
            startActivity(new Intent(getActivity(), qrdActivity.class));
        });

    }
}
