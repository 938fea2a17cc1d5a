/*
 * Shows one supply or demand record handed over by the list screen. It reads the bean from the
 * "myData" extra and fills seven bound text views, showing a dash placeholder for each empty
 * field. ButterKnife binds the views in onCreate before initMyView writes to them.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvavik.chinatrade.Bean.SupplyDemandBean;
import com.zenvavik.chinatrade.R;

/***
 * 说明：我的供需详情页面
 */
public class SupportDamandDetaiActivity extends Activity {

    private ImageView backImg;
    private SupplyDemandBean.DataBean dataBean;

    /**
     * bs_text1 to bs_text7 are assigned by ButterKnife.bind in onCreate; they stay null until that
     * call.
     */
    @BindView(R.id.bs_text1)
    public TextView bs_text1;

    @BindView(R.id.bs_text2)
    public TextView bs_text2;

    @BindView(R.id.bs_text3)
    public TextView bs_text3;

    @BindView(R.id.bs_text4)
    public TextView bs_text4;

    @BindView(R.id.bs_text5)
    public TextView bs_text5;

    @BindView(R.id.bs_text6)
    public TextView bs_text6;

    @BindView(R.id.bs_text7)
    public TextView bs_text7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supportdamanddetail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Must come before initMyView, which writes to the bound text views.
        ButterKnife.bind(this);
        initMyView();
    }

    private void initMyView() {
        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> SupportDamandDetaiActivity.this.finish());
        Intent intent = getIntent();
        // The cast expects a SupplyDemandBean.DataBean stored under "myData", as MySupportActivity
        // sends it. The getters below need a non-null bean whose string fields are non-null,
        // because each one is compared with equals("").
        dataBean = (SupplyDemandBean.DataBean) intent.getSerializableExtra("myData");

        bs_text1.setText(dataBean.getTitle().equals("") ? "--" : dataBean.getTitle());

        bs_text2.setText(dataBean.getGrainDescription().equals("") ? "--" : dataBean.getGrainDescription());

        // "B" shows 求购 (buy) and "S" shows 供应 (supply); any other value leaves bs_text3 with its
        // layout text.
        if (dataBean.getBs().equals("B")) {
            bs_text3.setText(dataBean.getBs().equals("") ? "--" : "求购");
        } else if (dataBean.getBs().equals("S")) {
            bs_text3.setText(dataBean.getBs().equals("") ? "--" : "供应");
        }

        bs_text4.setText(dataBean.getVarietyName().equals("") ? "--" : dataBean.getVarietyName());

        // The price uses a space-padded placeholder, unlike the plain "--" of the other fields.
        bs_text5.setText(dataBean.getPrice().equals("") ? "  --  " : dataBean.getPrice());

        bs_text6.setText(dataBean.getProductAreaName().equals("") ? "--" : dataBean.getProductAreaName());

        // A non-empty memo is shown as it is; the empty-string concatenation only turns it into a
        // String.
        bs_text7.setText(dataBean.getMemo().equals("") ? "--" : ("" + dataBean.getMemo()));
    }
}
