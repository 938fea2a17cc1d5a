package com.zenvavik.chinatrade.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.base.EventBusMessage;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.BluetoothController;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.ProgressUtils;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SKFAPI;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.zenvavik.chinatrade.service.BLEService;
import com.zenvavik.chinatrade.view.PINDialog;
import com.bradevel.htclib.BlueLib;
import com.bradevel.htclib.Decoder.BASE64Encoder;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.bouncycastle.asn1.x509.Certificate;
import org.greenrobot.eventbus.EventBus;

public class BLEActivity extends Activity {
    private static final String TAG = "BlEActivity";
    private SKFAPI INSTANCE = SKFAPI.INSTANCE;
    private PointerByReference hDev = new PointerByReference();
    private PointerByReference hApp = new PointerByReference();
    private String szName;
    private PINDialog dialog;
    private String pinNum;
    private String keyNo;
    private String signres;
    private String signori;
    private MsgReceiver receiver;
    private Intent intentService;
    private String bleName;// 用户名
    private String pwd;// 密码
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.btn_connect)
    Button btnConnect;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.cardView)
    CardView cardView;

    static {
        try {
            System.loadLibrary("HTCSPApi");
            System.loadLibrary("HTCLib");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏使用深色图标
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(flag);
        }

        //默认显示扫描蓝牙列表，连接蓝牙后隐藏
        ll.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);


        //启动服务
        intentService = new Intent(this, BLEService.class);
        startService(intentService);

        showPIN();
        BluetoothController.getInstance().initBLE();
        BlueLib.initBle(this);
        registerReceiver();
        bleName = getIntent().getStringExtra("BLEName");
        pwd = getIntent().getStringExtra("pwd");

        if (!BluetoothController.getInstance().initBLE()) {
            showDialog("当前手机不支持蓝牙!", 0);
        } else {
            if (!BluetoothController.getInstance().isBleOpen()) {
                showDialog("请打开手机蓝牙!", 1);
            } else {
                //开始搜索蓝牙
                new GetDataTask().execute();
            }
        }
    }

    /**
     * 连接设备
     */
    private int connDev() {
        int code = INSTANCE.SKF_ConnectDev(szName, hDev);
        if (code == 0) {
            openApplication();// 打开应用
            tvPrompt.setText("设备连接成功!");
            if (TextUtils.isEmpty(pinNum) || !dialog.isShowing()) {
                dialog.show();
            }
        } else {
            tvPrompt.setText("设备连接失败 code = " + code);
            btnConnect.setEnabled(true);
            BlueLib.DisConnect();
        }
        return code;
    }

    /**
     * 获取序列号
     */
    private void getSerialNumber() {
        if (hDev == null) {
            return;
        }
        SKFAPI.Struct_DEVINFO.ByReference devinfobyReference = new SKFAPI.Struct_DEVINFO.ByReference();
        int code = INSTANCE.SKF_GetDevInfo(hDev.getValue(), devinfobyReference);
        if (code == 0) {
            String serialNum = new String(devinfobyReference.SerialNumber);
            keyNo = serialNum.length() > 8 ? serialNum.substring(0, 16) : serialNum;
            Log.e(TAG, "序列号: " + keyNo);
        }
    }

    /**
     * 显示输入PIN的对话框
     */
    private void showPIN() {
        dialog = new PINDialog(BLEActivity.this);

        dialog.setCancel("cancel", new PINDialog.IOnCancelListener() {
            @Override
            public void onCancel(PINDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setConfirm("confirm", new PINDialog.IOnConfirmListener() {
            @Override
            public void onConfirm(PINDialog dialog, String message) {
                pinNum = message;
                verifyPin(message);
            }
        });

    }

    /**
     * PIN码验证
     *
     * @param pin PIN码
     */
    private void verifyPin(final String pin) {
        if (ProgressUtils.isShowing() != true) {
            ProgressUtils.showProgress(this, 0, false, true);
        }
        int code = genRandom();
        if (code != 0) {
            // 设备无响应时重新连接
            code = connDev();
        }
        if (code == 0) {
            IntByReference retryCount = new IntByReference();
            code = INSTANCE.SKF_VerifyPIN(hApp.getValue(), SKFAPI.USER_TYPE, pin,
                    retryCount);
            if (code == 0) {
                if (ProgressUtils.isShowing() == true) {
                    ProgressUtils.dismiss();
                }
                // pin码验证成功
                getSerialNumber();
                Certificate cert = getSignCertificate();
                dialog.dismiss();
            } else {
                if (ProgressUtils.isShowing() == true) {
                    ProgressUtils.dismiss();
                }
                pinNum = "";
                toast("pin码验证失败,请重新输入");
            }
        } else {
            toast("设备已断开请重新连接");
        }
    }

    /**
     * 产生随机数
     */
    private int genRandom() {
        byte[] pbBuffer = new byte[8];
        return INSTANCE.SKF_GenRandom(hDev.getValue(), pbBuffer, 8);
    }

    /**
     * 获取签名证书
     */
    public Certificate getSignCertificate() {
        byte[] cert = null;
        byte[] containerName;
        String[] strContainers;
        int code = 0;
        byte[] pbContainerName = new byte[512];
        IntByReference pulSize = new IntByReference(512);
        code = INSTANCE.SKF_EnumContainer(hApp.getValue(),
                pbContainerName, pulSize);
        if (code == 0) {
            if (pulSize.getValue() < 2) {
                Log.d(TAG, "enumContainer error");
                return null;
            }
            containerName = new byte[pulSize.getValue() - 2];
            System.arraycopy(pbContainerName, 0, containerName, 0,
                    containerName.length);
            strContainers = (new String(containerName)).split("\u0000");
        } else {
            Log.d(TAG, "enumContainer error " + Integer.toHexString(code));
            return null;
        }

        byte[] containerCert = new byte[2048];
        IntByReference certLength = new IntByReference(2048);

        if (strContainers != null) {
            PointerByReference container = new PointerByReference();
            for (String openContainerName : strContainers) {
                // 打开容器
                code = INSTANCE.SKF_OpenContainer(hApp.getValue(), openContainerName, container);
                Log.i(TAG, "openContainerName = " + openContainerName + " result = " + Integer.toHexString(code));
                if (code != 0) continue;
                // 导出证书
                code = INSTANCE.SKF_ExportCertificate(container.getValue(), true,
                        containerCert, certLength);
                if (code == 0) {
                    cert = new byte[certLength.getValue()];
                    System.arraycopy(containerCert, 0, cert, 0, cert.length);
                    // 关闭容器
                    code = INSTANCE.SKF_CloseContainer(container.getValue());
                    if (code != 0) {
                        Log.d(TAG, "closeContainer error = " + Integer.toHexString(code));
                    }
                    break;
                }
            }
        }
        if (cert == null || cert.length == 0) {
            Log.d(TAG, "获取签名证书失败");
            return null;
        }

        signori = "GLJJYXT" + new Random().nextInt(1000);
        signori = "GLJJYXT123";
        BASE64Encoder encoder = new BASE64Encoder();
        String _cert = encoder.encode(cert);
        toSignRSA(signori, _cert);
        try {
            return Certificate.getInstance(cert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 签名
     *
     * @param signori     签名原文
     * @param certificate Base64编码的证书
     */
    private void toSignRSA(String signori, String certificate) {
        PointerByReference phHash = new PointerByReference();
        PointerByReference container = new PointerByReference();

        int code = 0;
        SKFAPI.Struct_ECCPUBLICKEYBLOB ePubKey = new SKFAPI.Struct_ECCPUBLICKEYBLOB();

        byte[] pbContainerName = new byte[512];
        IntByReference pulSize = new IntByReference(512);
        code = INSTANCE.SKF_EnumContainer(hApp.getValue(), pbContainerName, pulSize);
        if (code != 0) {
            return;
        }
        byte[] containerName;
        String[] strContainers;
        if (pulSize.getValue() < 2) {
            Log.d(TAG, "enumContainer error");
            return;
        }
        containerName = new byte[pulSize.getValue() - 2];
        System.arraycopy(pbContainerName, 0, containerName, 0,
                containerName.length);
        strContainers = (new String(containerName)).split("\u0000");

        if (strContainers != null) {
            for (String openContainerName : strContainers) {
                // 打开容器
                code = INSTANCE.SKF_OpenContainer(hApp.getValue(), openContainerName, container);
                if (code == 0) {
                    IntByReference containerType = new IntByReference();
                    INSTANCE.SKF_GetContainerType(container.getValue(), containerType);
                    if (containerType.getValue() == 1) {
                        Log.d(TAG, "SKF_OpenContainer rsa : " + openContainerName);
                        break;
                    } else {
                        INSTANCE.SKF_CloseContainer(container.getValue());
                    }
                }
            }
        }
        byte[] pbData = null;

        code = INSTANCE.SKF_DigestInit(hDev.getValue(), SKFAPI.SGD_SHA1, ePubKey, null, 0, phHash);
        if (code != 0) {
            return;
        }

        pbData = signori.getBytes();

        code = INSTANCE.SKF_DigestUpdate(phHash.getValue(), pbData, pbData.length);
        if (code != 0) {
            return;
        }
        pbData = new byte[256];
        IntByReference pulHashLen = new IntByReference(256);
        code = INSTANCE.SKF_DigestFinal(phHash.getValue(), pbData, pulHashLen);
        if (code != 0) {
            return;
        }

        byte[] pbSignature = new byte[1024];
        IntByReference pulSignLen = new IntByReference(1024);

        code = INSTANCE.SKF_RSASignData(container.getValue(), pbData,
                pulHashLen.getValue(), pbSignature, pulSignLen);
        if (code != 0) {
            Log.i(TAG, "签名失败");
            return;
        }

        byte[] signResult = new byte[pulSignLen.getValue()];
        System.arraycopy(pbSignature, 0, signResult, 0,
                pulSignLen.getValue());
        BASE64Encoder encoder = new BASE64Encoder();
        String _signresult = encoder.encode(signResult);
        Log.i(TAG, "签名成功");


        code = INSTANCE.SKF_CloseContainer(container.getValue());
        StringBuilder builder = new StringBuilder();
        builder.append("<AisinoSignature>");
        builder.append("<Signature>" + _signresult.replace("\n", "") + "</Signature>");
        builder.append("<Certificate>" + certificate.replace("\n", "") + "</Certificate>");
        builder.append("</AisinoSignature>");
        signres = new BASE64Encoder().encode(builder.toString().getBytes());
        Log.i(TAG, "signres 已生成");

        tvState.setTextColor(Color.RED);
        tvState.setText("pin码验证成功,请点击安全登录！");
    }

    /**
     * 断开设备
     */
    private int disconnDev() {
        int code = INSTANCE.SKF_DisConnectDev(hDev.getValue());
        if (code == 0) {
            Log.i(TAG, "设备断开成功");
        } else {
            Log.i(TAG, "设备断开失败!code = "+code);
        }
        return code;
    }


    /**
     * 打开应用
     */
    private void openApplication() {
        int code = 0;
        byte[] pbAppNames = new byte[512];
        IntByReference pulSize = new IntByReference(512);

        code = INSTANCE.SKF_EnumApplication(hDev.getValue(), pbAppNames, pulSize);
        if (code == 0) {
            if (pulSize.getValue() < 2) {
                Toast.makeText(this, "未创建应用", Toast.LENGTH_SHORT).show();
            } else {
                String appName = new String(pbAppNames, 0, pulSize.getValue() - 2);
                code = INSTANCE.SKF_OpenApplication(hDev.getValue(), appName, hApp);
                if (code != 0) {
                    Toast.makeText(this, "打开应用失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "枚举设备应用失败!", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.back_image, R.id.btn_connect, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_connect:
                if (TextUtils.isEmpty(szName)) {
                    toast("未查询到需要连接得设备，请重试");
                    return;
                }
                tvPrompt.setText("连接设备中...");
                if (!BluetoothController.getInstance().initBLE()) {
                    showDialog("当前手机不支持蓝牙!", 0);
                } else {
                    if (!BluetoothController.getInstance().isBleOpen()) {
                        showDialog("请打开手机蓝牙!", 1);
                    } else {
                        connDev();
                    }
                }
                break;
            case R.id.btn_login:
                if (TextUtils.isEmpty(keyNo) || TextUtils.isEmpty(signres)) {
                    toast("请重新连接key盘！");
                    return;
                }
                login();
                break;
            case R.id.back_image:
                disconnDev();
                BluetoothController.getInstance().stopScanBLE();
                finish();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        if (ProgressUtils.isShowing() != true) {
            ProgressUtils.showProgress(this, 0, false, true);
        }
        OkHttpClient client = new OkHttpClient();
        HashMap<String, String> formData = new HashMap<>();
        formData.put("m", "dologin");
        formData.put("cano", "");
        formData.put("keyno", keyNo);
        formData.put("signori", signori);
        formData.put("signres", signres.replace("\n", ""));
        String keySend = Encrypt.encrypt(pwd);
        formData.put("account", bleName);
        formData.put("password", keySend);
        Call call = client.newCall(PublicUtils.getData(formData));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (ProgressUtils.isShowing() == true) {
                    ProgressUtils.dismiss();
                }
                Log.i(TAG, "onFailure:返回失败" + e.toString());
                String error = e.toString();
                if (error.contains("java.net.SocketTimeoutException: failed to connect to")) {
                    runOnUiThread(() -> toast("服务器网络故障!" ));

                } else if (error.contains("java.net.SocketTimeoutException: ")) {
                    runOnUiThread(() -> toast("登录失败!" ));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (ProgressUtils.isShowing() == true) {
                    ProgressUtils.dismiss();
                }
                String body = new String(response.body().bytes(), "utf-8");
                String result = Encrypt.decode(body);
                Log.i("登陆返回数据:", "已接收");
                JSONObject jsonResult = null;
                try {
                    jsonResult = JSONObject.parseObject(result);
                    if (jsonResult == null || jsonResult.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(BLEActivity.this.getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonResult.get("code");
                String message = (String) jsonResult.get("message");
                if (code.equals("001")) {
                    JSONObject data = jsonResult.getJSONObject("data");
                    String memberId = (String) data.get("memberID");
                    String loginCode = (String) data.get("loginCode");
                    String fullName = (String) data.get("fullName");
                    String isDealer = (String) data.get("isDealer");
                    String unitTypeId = (String) data.get("unitTypeID");
                    String unitTypeName = (String) data.get("unitTypeName");
                    String memberTypeId = (String) data.get("memberTypeID");
                    String memberTypeName = (String) jsonResult.get("memberTypeName");
                    String organizationCode = (String) data.get("organizationCode");
                    String isDepot = (String) data.get("isDepot");
                    String depotCode = (String) data.get("depotCode");
                    String token = (String) data.get("token");
                    String ispush = (String) data.get("ispush");

                    SPTool.addSessionMap("MEMBERID", memberId);
                    SPTool.addSessionMap("USERLOGIN", loginCode);
                    SPTool.addSessionMap("USERTOKEN", token);
                    SPTool.addSessionMap("MEMBERTYPEID", memberTypeId);
                    SPTool.addSessionMap("FULLNAME", fullName);
                    disconnDev();
                    //登陆成功传递刷新首页数据
                    EventBus.getDefault().post(new EventBusMessage("登陆成功"));
                    BluetoothController.getInstance().stopScanBLE();
                    finish();
                } else {
                    runOnUiThread(() -> toast(message));
                }
            }
        });
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showDialog(String msg, final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(msg);
        builder.setPositiveButton("确定", (dialogInterface, which) -> {
            if (i == 1) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1001);
            } else {
                finish();
            }
            dialogInterface.dismiss();
        });
        if (i == 1) {
            builder.setNegativeButton("取消", (dialogInterface, which) -> {
                finish();
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void registerReceiver() {
        receiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update.device.list");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止服务
        stopService(intentService);
        unregisterReceiver(receiver);
    }

    /**
     * 按键时断开设备并停止扫描
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        disconnDev();
        BluetoothController.getInstance().stopScanBLE();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理打开蓝牙请求的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1001 == requestCode) {
            if (RESULT_CANCELED == resultCode) {
                Toast.makeText(this, "打开蓝牙失败", Toast.LENGTH_SHORT).show();
            } else {
                //开始搜索蓝牙
                new GetDataTask().execute();
            }

        }
    }


    @SuppressLint("StaticFieldLeak")
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... voids) {
            if (BluetoothController.getInstance().isBleOpen()) {
                BluetoothController.getInstance().startScanBLE();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }


    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("action.update.device.list")) {
                String name = intent.getStringExtra("name");
                String address = intent.getStringExtra("address");
                // 设备名为 "HLLY01" + 用户名
                if (("HLLY01" + bleName).equals(name)) {
                    szName = "Haitai HaiKey BLUE " + address;
                    connDev();
                    ll.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                    BluetoothController.getInstance().stopScanBLE();
                }
            }
        }
    }
}
