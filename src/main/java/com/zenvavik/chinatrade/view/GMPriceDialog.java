/*
 * Lets the user step a price up or down by a fixed increment within a band on one side of the
 * listing's current price, then hands the chosen price to the caller's listener. The constructor
 * stores the listener and the listing bean. onCreate sizes the window and calls initViews, which
 * fills the labels, works out the start price, step and limit, and wires the minus, add, confirm
 * and cancel buttons. The text of tv_price is the only running state: each handler parses it,
 * changes it, writes it back in the same two-decimal form, then re-derives which buttons are
 * enabled and whether the red alarm prompt shows. Whether bs equals "B" picks one of two
 * mirror-image rule sets for all of this.
 */
package com.zenvavik.chinatrade.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.BdlistBean;
import com.zenvavik.chinatrade.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * maxPrice and the step are fixed when initViews runs, while the other limits are recomputed from
 * data on each click.
 */
public class GMPriceDialog extends Dialog implements View.OnClickListener{

    /**
     * Callback for the confirm button; it receives the clicked view and a map holding requestNo
     * and the price text, and the dialog stays open after confirm, so closing is up to the
     * listener.
     */
    public interface AddPriceDialogListener{
        void onClick(View view, HashMap<String, String> maps);
    }

    private Activity mActivity;
    private GMPriceDialog.AddPriceDialogListener mListener;
    /**
     * Listing being priced; its bs, currentPrice, basePrice, addPrice and alarmPrice values drive
     * every limit and check in initViews.
     */
    private BdlistBean.DataBean data;

    public GMPriceDialog(Activity activity, GMPriceDialog.AddPriceDialogListener listener, BdlistBean.DataBean data){
        super(activity);
        mActivity = activity;
        mListener = listener;
        this.data = data;
        // A tap outside the window does not close it, so a stray touch cannot discard the chosen
        // price.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent; the layout parameters are supplied by setContentView on the
        // next line instead.
        View view = getLayoutInflater().inflate(R.layout.view_dialog_add_price, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width but only as tall as its content; the changed attributes are passed to
        // onWindowAttributesChanged so the window applies them.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);

        // Must run after setContentView, because it looks up each view by id in the inflated
        // layout.
        initViews();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_type = findViewById(R.id.tv_type);
        TextView tv_num = findViewById(R.id.tv_num);
        TextView tv_level = findViewById(R.id.tv_level);
        TextView tv_low_price = findViewById(R.id.tv_low_price);
        TextView tv_minus = findViewById(R.id.tv_minus);
        TextView tv_price = findViewById(R.id.tv_price);
        TextView tv_add = findViewById(R.id.tv_add);
        TextView tv_prompt = findViewById(R.id.tv_prompt);
        Button btn_confirm = findViewById(R.id.btn_confirm);
        Button btn_cancel = findViewById(R.id.btn_cancel);

        // Both are final because the anonymous click listeners below capture them; maxPrice is the
        // far end of the stepping band, a floor for "B" and a ceiling otherwise.
        final double maxPrice;
        final int addPrice;
        // Two decimals keep every value that is shown and sent in one form, e.g. 1990.0 becomes
        // "1990.00", with a point whatever the device's locale, as parseDouble reads it back.
        final DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        tv_prompt.setTextColor(Color.RED);
        tv_title.setText(data.getRequestAlias());
        tv_type.setText(data.getVarietyName());
        tv_num.setText(data.getNum() + "吨");
        tv_level.setText(data.getGradeName());
        tv_low_price.setText(data.getBasePrice() + "元/吨");

        // A zero addPrice falls back to a step of 10, so the buttons never step by nothing.
        if (data.getAddPrice() == 0){
            addPrice = 10;
        }else {
            addPrice = data.getAddPrice();
        }
        // For "B" the start price is one step below currentPrice and the floor is 100 below that;
        // e.g. currentPrice "2000" with step 10 gives a start of 1990.00 and maxPrice 1890. A
        // currentPrice of "--" starts at basePrice instead, with the floor 100 below it.
        if (data.getBs().equals("B")){
            double mPrice;
            if (data.getCurrentPrice().equals("--")){
                mPrice = Double.parseDouble(data.getBasePrice());
            }else{
                mPrice = Double.parseDouble(data.getCurrentPrice()) - addPrice;
            }
            maxPrice = mPrice - 100.00;
            String price;
            if (data.getCurrentPrice().equals("--")){
                price =  df.format(Double.parseDouble(data.getBasePrice()));
            }else{
                // A currentPrice of zero or less is shown unchanged rather than stepped down,
                // while mPrice above still subtracts the step.
                if (Double.parseDouble(data.getCurrentPrice()) <= 0){
                    price = df.format(Double.parseDouble(data.getCurrentPrice()));
                }else {
                    price = df.format(Double.parseDouble(data.getCurrentPrice()) - addPrice);
                }
            }
            tv_price.setText(price);
        }else {
            // Otherwise the start is one step above currentPrice and maxPrice is a ceiling 100
            // above it; e.g. currentPrice "2000" with step 10 gives 2010.00 and a ceiling of 2110.
            double mPrice;
            if (data.getCurrentPrice().equals("--")){
                mPrice = Double.parseDouble(data.getBasePrice());
            }else{
                mPrice = Double.parseDouble(data.getCurrentPrice()) + addPrice;
            }
            maxPrice = mPrice +100.00;
            String price;
            if (data.getCurrentPrice().equals("--")){
                price =  df.format(Double.valueOf(data.getBasePrice()));
            }else {
                price =  df.format(Double.parseDouble(data.getCurrentPrice()) + addPrice);
            }
            tv_price.setText(price);
        }
        // The start price sits at the inner limit on its side, so only the button that moves away
        // from currentPrice starts enabled: minus for "B", add otherwise, with the disabled one
        // drawn gray.
        tv_minus.setEnabled(data.getBs().equals("B"));
        tv_add.setEnabled(!(data.getBs().equals("B")));
        tv_add.setBackgroundResource(data.getBs().equals("B")? R.drawable.tv_gray : R.drawable.tv_add);
        tv_minus.setBackgroundResource(!(data.getBs().equals("B"))?R.drawable.tv_gray : R.drawable.tv_add);

        // For "B", a start price at or below one step disables minus at once, e.g. 8.00 with step
        // 10, so a press cannot take the price to zero or below.
        if (data.getBs().equals("B") && Double.parseDouble(tv_price.getText().toString()) <= addPrice){
            tv_minus.setEnabled(false);
            tv_minus.setBackgroundResource(R.drawable.tv_gray);
        }

        // The red prompt is hidden when no alarm price is set, meaning empty or zero; otherwise it
        // shows when the price reaches the alarm from the stepping side, at or below it for "B"
        // and at or above it otherwise.
        if (TextUtils.isEmpty(data.getAlarmPrice()) || Float.parseFloat(data.getAlarmPrice()) == 0){
            tv_prompt.setVisibility(View.INVISIBLE);
        }else {
            if(data.getBs().equals("B")){
                if (Float.parseFloat(tv_price.getText().toString()) <= Float.parseFloat(data.getAlarmPrice())){
                    tv_prompt.setVisibility(View.VISIBLE);
                }else {
                    tv_prompt.setVisibility(View.INVISIBLE);
                }
            }else {
                if (Float.parseFloat(tv_price.getText().toString()) >= Float.parseFloat(data.getAlarmPrice())){
                    tv_prompt.setVisibility(View.VISIBLE);
                }else {
                    tv_prompt.setVisibility(View.INVISIBLE);
                }
            }
        }


        //减
        tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps down only while above the floor, and disables itself once the new price
                // reaches maxPrice or is no more than one step; add is re-enabled because any step
                // down leaves room to step back up. E.g. from 1900.00 with floor 1890, one press
                // gives 1890.00 and grays minus.
                if (data.getBs().equals("B")){
                    if (Double.parseDouble(tv_price.getText().toString()) > maxPrice){
                        double mPrice = Double.parseDouble(tv_price.getText().toString()) - addPrice;
                        tv_price.setText(df.format(mPrice));
                        if (Double.parseDouble(tv_price.getText().toString()) <= maxPrice || Double.parseDouble(tv_price.getText().toString()) <= addPrice){
                            tv_minus.setEnabled(false);
                            tv_add.setEnabled(true);
                            tv_add.setBackgroundResource(R.drawable.tv_add);
                            tv_minus.setBackgroundResource(R.drawable.tv_gray);
                        }else {
                            tv_minus.setEnabled(true);
                            tv_add.setEnabled(true);
                            tv_add.setBackgroundResource(R.drawable.tv_add);
                            tv_minus.setBackgroundResource(R.drawable.tv_add);
                        }
                    }
                    // The prompt is re-checked after every press, even one that left the price
                    // unchanged.
                    if (TextUtils.isEmpty(data.getAlarmPrice()) || Float.parseFloat(data.getAlarmPrice()) == 0){
                        tv_prompt.setVisibility(View.INVISIBLE);
                    }else {
                        if (Float.parseFloat(tv_price.getText().toString()) <= Float.parseFloat(data.getAlarmPrice())){
                            tv_prompt.setVisibility(View.VISIBLE);
                        }else {
                            tv_prompt.setVisibility(View.INVISIBLE);
                        }
                    }
                }else {
                    // Here the lower limit is the start price, recomputed from data: basePrice
                    // when currentPrice is "--", else currentPrice plus the step; e.g. with
                    // currentPrice "2000", 2020.00 becomes 2010.00 and minus is disabled.
                    if (Double.parseDouble(tv_price.getText().toString()) > Double.parseDouble(data.getCurrentPrice().equals("--")? data.getBasePrice() : String.valueOf(Double.parseDouble(data.getCurrentPrice()) + addPrice))){
                        double mPrice = Double.parseDouble(tv_price.getText().toString()) - addPrice;
                        tv_price.setText(df.format(mPrice));
                        // This check also treats a currentPrice of "0" like "--" and compares with
                        // basePrice, unlike the guard above.
                        if (Double.parseDouble(tv_price.getText().toString()) <= Double.parseDouble(data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0")?data.getBasePrice() : String.valueOf(Double.parseDouble(data.getCurrentPrice()) + addPrice))){
                            tv_minus.setEnabled(false);
                            tv_add.setEnabled(true);
                            tv_add.setBackgroundResource(R.drawable.tv_add);
                            tv_minus.setBackgroundResource(R.drawable.tv_gray);
                        }else {
                            tv_minus.setEnabled(true);
                            tv_add.setEnabled(true);
                            tv_add.setBackgroundResource(R.drawable.tv_add);
                            tv_minus.setBackgroundResource(R.drawable.tv_add);
                        }
                    }
                    if (TextUtils.isEmpty(data.getAlarmPrice()) || Float.parseFloat(data.getAlarmPrice()) == 0){
                        tv_prompt.setVisibility(View.INVISIBLE);
                    }else {
                        if (Float.parseFloat(tv_price.getText().toString()) >= Float.parseFloat(data.getAlarmPrice())){
                            tv_prompt.setVisibility(View.VISIBLE);
                        }else {
                            tv_prompt.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            }
        });

        //加
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getBs().equals("B")){
                    // For "B" the upper limit is the start price: basePrice for "--", else
                    // currentPrice minus the step; add steps up only while below it and disables
                    // itself on reaching it, e.g. 1980.00 becomes 1990.00 with currentPrice
                    // "2000".
                    if (Double.parseDouble(tv_price.getText().toString()) < Double.parseDouble(data.getCurrentPrice().equals("--")? data.getBasePrice() : String.valueOf(Double.parseDouble(data.getCurrentPrice()) - addPrice))){
                        try {
                            double mPrice = Double.parseDouble(tv_price.getText().toString()) + addPrice;
                            tv_price.setText(df.format(mPrice));
                        } catch (Exception e){
                            // keep the current price if it cannot be updated
                        }
                        if (Double.parseDouble(tv_price.getText().toString()) >= Double.parseDouble(data.getCurrentPrice().equals("--")? data.getBasePrice() : String.valueOf(Double.parseDouble(data.getCurrentPrice()) - addPrice))){
                            tv_minus.setEnabled(true);
                            tv_add.setEnabled(false);
                            tv_add.setBackgroundResource(R.drawable.tv_gray);
                            tv_minus.setBackgroundResource(R.drawable.tv_add);
                        }else {
                            tv_minus.setEnabled(true);
                            tv_add.setEnabled(true);
                            tv_add.setBackgroundResource(R.drawable.tv_add);
                            tv_minus.setBackgroundResource(R.drawable.tv_add);
                        }
                    }
                    if (TextUtils.isEmpty(data.getAlarmPrice()) || Float.parseFloat(data.getAlarmPrice()) == 0){
                        tv_prompt.setVisibility(View.INVISIBLE);
                    }else {
                        if (Float.parseFloat(tv_price.getText().toString()) <= Float.parseFloat(data.getAlarmPrice())){
                            tv_prompt.setVisibility(View.VISIBLE);
                        }else {
                            tv_prompt.setVisibility(View.INVISIBLE);
                        }
                    }
                }else {
                    // Otherwise add steps toward the ceiling maxPrice fixed in initViews and
                    // disables itself once the price reaches it, e.g. 2100.00 becomes 2110.00 with
                    // a ceiling of 2110.
                    if (Double.parseDouble(tv_price.getText().toString()) < maxPrice){
                        try {
                            double mPrice = Double.parseDouble(tv_price.getText().toString()) + addPrice;
                            tv_price.setText(df.format(mPrice));
                        } catch (Exception e){
                            // keep the current price if it cannot be updated
                        }
                        if (Double.parseDouble(tv_price.getText().toString()) >= maxPrice){
                            tv_minus.setEnabled(true);
                            tv_add.setEnabled(false);
                            tv_add.setBackgroundResource(R.drawable.tv_gray);
                            tv_minus.setBackgroundResource(R.drawable.tv_add);
                        }else {
                            tv_minus.setEnabled(true);
                            tv_add.setEnabled(true);
                            tv_add.setBackgroundResource(R.drawable.tv_add);
                            tv_minus.setBackgroundResource(R.drawable.tv_add);
                        }
                    }
                    if (TextUtils.isEmpty(data.getAlarmPrice()) || Float.parseFloat(data.getAlarmPrice()) == 0){
                        tv_prompt.setVisibility(View.INVISIBLE);
                    }else {
                        if (Float.parseFloat(tv_price.getText().toString()) >= Float.parseFloat(data.getAlarmPrice())){
                            tv_prompt.setVisibility(View.VISIBLE);
                        }else {
                            tv_prompt.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            }
        });


        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the shown two-decimal text, trimmed, with the listing's requestNo; the
                // dialog is not dismissed here.
                HashMap<String, String> maps = new HashMap<>();
                maps.put("requestNo", data.getRequestNo());
                maps.put("price", tv_price.getText().toString().trim());
                mListener.onClick(view, maps);
            }
        });
        // Cancel closes the dialog without calling the listener.
        btn_cancel.setOnClickListener(view -> dismiss());
    }


    @Override
    public void onClick(View view) {
        // Dismisses the dialog for any view that has it registered as its click listener.
        dismiss();
    }



}
