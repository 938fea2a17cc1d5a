/*
 * Form for posting a supply or demand listing. The user picks 供应 (S) or 求购 (B), fills in five text
 * fields and chooses a production area through ProductLocationActivity, whose result supplies the
 * area name, code and coordinates. The submit button checks that a side, every trimmed field and
 * an area code are present, then initmyData sends them as doAddSPLeads. On a 001 reply the server
 * message is toasted and the screen closes; otherwise the message is toasted and the form stays
 * open.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 发布供求信息
 */
public class newSuppleyDamandActivity extends Activity {
    private TextView sTextview, bTextview, placeTextview, uploadText;
    private EditText titleEdit, varietyEdit, priceEdit, numEdit, contactEdit;
    /**
     * bsString stays null until a side is tapped, and areaCodeString stays null until a location
     * result arrives; either null blocks submission.
     */
    private String bsString, areaCodeString;
    /**
     * Remain 0 unless the location result carries them, because getDoubleExtra falls back to 0
     * when an extra is absent.
     */
    private double latitude, longtitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_supply_demand);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initmyView();
        initListener();
    }

    private void initmyView() {
        ImageView backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(view -> finish());
        sTextview = (TextView) findViewById(R.id.s_text);
        bTextview = (TextView) findViewById(R.id.b_text);
        titleEdit = (EditText) findViewById(R.id.newsd_title_edit);
        varietyEdit = (EditText) findViewById(R.id.newsd_variety_edit);
        priceEdit = (EditText) findViewById(R.id.newsd_price_edit);
        numEdit = (EditText) findViewById(R.id.newsd_num_edit);
        contactEdit = (EditText) findViewById(R.id.newsd_contact_edit);
        placeTextview = (TextView) findViewById(R.id.newsd_place_text);
        uploadText = (TextView) findViewById(R.id.newsd_btn);
    }

    private void initListener() {
        // 供应、求购二选一
        sTextview.setOnClickListener(v -> {
            // Highlights the tapped side and greys the other, so only the last tap counts.
            sTextview.setBackgroundResource(R.color.orange);
            sTextview.setTextColor(Color.WHITE);
            bTextview.setBackgroundResource(R.color.tradeBackground);
            bTextview.setTextColor(Color.BLACK);
            bsString = "S";
        });
        bTextview.setOnClickListener(v -> {
            bTextview.setBackgroundResource(R.color.orange);
            bTextview.setTextColor(Color.WHITE);
            sTextview.setBackgroundResource(R.color.tradeBackground);
            sTextview.setTextColor(Color.BLACK);
            bsString = "B";
        });
        // 产地选择
        placeTextview.setOnClickListener(v ->
                startActivityForResult(new Intent(this, ProductLocationActivity.class), 999));
        // Only the first failing check is reported. For example, with no side chosen and empty
        // fields, only the side prompt appears.
        uploadText.setOnClickListener(v -> {
            if (bsString == null) {
                Toast.makeText(this, "请选择供应或求购!", Toast.LENGTH_SHORT).show();
            } else if (titleEdit.getText().toString().trim().equals("")
                    || varietyEdit.getText().toString().trim().equals("")
                    || priceEdit.getText().toString().trim().equals("")
                    || numEdit.getText().toString().trim().equals("")
                    || contactEdit.getText().toString().trim().equals("")
                    || areaCodeString == null) {
                Toast.makeText(this, "请填写完整必填项!", Toast.LENGTH_SHORT).show();
            } else {
                initmyData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request 999 with result code 999, so cancelling the picker leaves any
        // earlier choice in place.
        if (requestCode == 999 && resultCode == 999 && data != null) {
            // This displayed name is read back from the TextView later and sent as
            // productAreaName.
            placeTextview.setText(data.getStringExtra("areaName"));
            areaCodeString = data.getStringExtra("areaCode");
            latitude = data.getDoubleExtra("latitude", 0);
            longtitude = data.getDoubleExtra("longtitude", 0);
        }
    }

    /*
     * 上传供求信息
     * */
    private void initmyData() {
        // Each valid tap sends a separate request; nothing here blocks a second submission while
        // one is in flight.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "doAddSPLeads");
        params.put("bs", bsString);
        params.put("title", titleEdit.getText().toString().trim());
        params.put("varietyName", varietyEdit.getText().toString().trim());
        params.put("price", priceEdit.getText().toString().trim());
        params.put("num", numEdit.getText().toString().trim());
        params.put("contact", contactEdit.getText().toString().trim());
        params.put("productAreaName", placeTextview.getText().toString());
        params.put("productAreaCode", areaCodeString);
        // Coordinates are sent as Java's decimal text, e.g. 30.5 becomes "30.5"; the second one
        // goes under the key longitude.
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longtitude));
        mOkHttpClient.newCall(PublicUtils.getData(params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:提交供求信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("提交供求信息返回数据:", str);
                JSONObject result;
                try {
                    result = JSONObject.parseObject(str);
                    // A parsed reply with no code gets the same 服务器错误 toast as unparseable text.
                    if (result == null || result.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    // Uses the application context, so the toast still shows after the activity
                    // closes.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String message = (String) result.get("message");
                if ("001".equals(result.get("code"))) {
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // finish runs after the toast is queued; because the toast uses the
                        // application context, it stays visible after the screen is gone.
                        finish();
                    });
                } else {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
                }
            }
        });
    }
}
