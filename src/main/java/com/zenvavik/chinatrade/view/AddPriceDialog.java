/*
 * Shows a full-width dialog that steps a price up or down in fixed increments for a listed
 * request, then hands the chosen price to an AddPriceDialogListener. The constructor stores the
 * row and the side flag bs. onCreate sizes the window and calls initViews, which computes a start
 * price and a far limit and wires minus and plus buttons that move the price one step per click
 * between those bounds. Each click re-enables or greys out the buttons and re-checks a red alarm
 * prompt. Confirm packs the request id, the variety id and the price into a map for the listener.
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

import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.StringUtils;

import java.util.HashMap;

public class AddPriceDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private AddPriceDialogListener mListener;
    private String mTitle, mContent;
    private String mClose, mRelease;
    /**
     * Side flag: "B" makes the price move downward from the start price, and any other value makes
     * it move upward. It is compared with equals, so it must not be null.
     */
    private String bs;
    /**
     * Listing row that supplies the labels, the base, current, step and alarm prices, and the ids
     * sent on confirm.
     */
    private ListedBean.DataBean data;

    public AddPriceDialog(final Activity activity, AddPriceDialogListener listener, ListedBean.DataBean _data,
                          String _bs) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        data = _data;
        bs = _bs;
        // Tapping outside does not close the dialog, so it closes through the cancel button or the
        // system back action.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so the explicit MATCH_PARENT params size the
        // content view.
        this.setContentView(getLayoutInflater().inflate(R.layout.view_dialog_add_price, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = this.getWindow();

        window.setWindowAnimations(R.style.main_menu_anim_style);

        WindowManager.LayoutParams params = window.getAttributes();

        // The window spans the full width and is only as tall as its content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Pushes the edited attributes back to the window so the width and height take effect.
        this.onWindowAttributesChanged(params);

        // Views can only be looked up after setContentView, so initViews must run last.
        initViews();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvType = (TextView) findViewById(R.id.tv_type);
        TextView tvNum = (TextView) findViewById(R.id.tv_num);
        TextView tvLevel = (TextView) findViewById(R.id.tv_level);
        TextView tvLowPrice = (TextView) findViewById(R.id.tv_low_price);
        TextView tvMinus = (TextView) findViewById(R.id.tv_minus);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        TextView tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        tvPrompt.setTextColor(Color.RED);

        tvTitle.setText(data.getRequestAlias());
        tvType.setText(data.getVarietyName());
        tvNum.setText(data.getNum() + "吨");
        tvLevel.setText(data.getGradeName());
        tvLowPrice.setText(data.getBasePrice());

        // Step size per click: the row's addPrice, or 10 when that is 0.
        int plus;
        if (data.getAddPrice() == 0)
            plus = 10;
        else
            plus = data.getAddPrice();

        // For "B" only minus starts enabled, otherwise only plus; the tv_gray background marks the
        // disabled button.
        tvMinus.setEnabled(bs.equals("B"));
        tvAdd.setEnabled(!bs.equals("B"));

        tvAdd.setBackgroundResource(bs.equals("B") ? R.drawable.tv_gray : R.drawable.tv_add);
        tvMinus.setBackgroundResource(bs.equals("B") ? R.drawable.tv_add : R.drawable.tv_gray);

        // maxPrice is the far limit of travel: a floor for "B" and a ceiling otherwise. With no
        // current price ("--" or "0"), the start is the base price and the limit lies 100 beyond
        // it.
        String baseprice;
        float maxPrice;
        if (data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0")) {
            baseprice = data.getBasePrice();
            maxPrice = bs.equals("B") ?
                    Float.parseFloat(data.getBasePrice()) - 100 :
                    Float.parseFloat(data.getBasePrice()) + 100;
        } else {
            // Otherwise the start is one step past the current price and the limit is 100 further.
            // Example: current "500", step 10, not "B": start 510, ceiling 610. With "B": start
            // 490, floor 390. Integer arithmetic keeps an integer price string free of a ".0"
            // suffix.
            baseprice = StringUtils.isInteger(data.getCurrentPrice()) ?
                    String.valueOf(bs.equals("B") ?
                            Integer.parseInt(data.getCurrentPrice()) - plus :
                            Integer.parseInt(data.getCurrentPrice()) + plus) :
                    String.valueOf(bs.equals("B") ?
                            Float.parseFloat(data.getCurrentPrice()) - plus :
                            Float.parseFloat(data.getCurrentPrice()) + plus);
            maxPrice = bs.equals("B") ?
                    Float.parseFloat(data.getCurrentPrice()) - plus - 100 :
                    Float.parseFloat(data.getCurrentPrice()) + plus + 100;
        }

        // The red prompt shows when the start price reaches the alarm price: at or below it for
        // "B", at or above it otherwise. An empty or zero alarm price hides it.
        if (!TextUtils.isEmpty(data.getAlarmPrice()) && Float.parseFloat(data.getAlarmPrice()) != 0) {
            if (bs.equals("B"))
                if (Float.parseFloat(baseprice) <= Float.parseFloat(data.getAlarmPrice()))
                    tvPrompt.setVisibility(View.VISIBLE);
                else
                    tvPrompt.setVisibility(View.INVISIBLE);
            else if (Float.parseFloat(baseprice) >= Float.parseFloat(data.getAlarmPrice()))
                tvPrompt.setVisibility(View.VISIBLE);
            else
                tvPrompt.setVisibility(View.INVISIBLE);
        } else
            tvPrompt.setVisibility(View.INVISIBLE);

        tvPrice.setText(baseprice);

        // Copy of the step, captured by the click listeners below.
        int finalPlus = plus;
        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "B", minus moves toward the floor maxPrice.
                if (bs.equals("B")) {
                    if (Float.parseFloat(tvPrice.getText().toString()) > maxPrice) {
                        // The price text is parsed as an integer when the reference price (base or
                        // current) is an integer string. This relies on the displayed text keeping
                        // the integer form it started with.
                        String price = StringUtils.isInteger(
                                data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0") ?
                                        data.getBasePrice() : data.getCurrentPrice()) ?
                                String.valueOf(Integer.parseInt(tvPrice.getText().toString()) - finalPlus) :
                                String.valueOf(Float.parseFloat(tvPrice.getText().toString()) - finalPlus);
                        tvPrice.setText(price);
                    }
                    // Minus is disabled once the floor is reached, or once the price is no more
                    // than one step, so a further step could not reach zero or below. Example:
                    // floor 390, price 400: one click gives 390 and greys out minus.
                    if (Float.parseFloat(tvPrice.getText().toString()) <= maxPrice ||
                            Float.parseFloat(tvPrice.getText().toString()) <= finalPlus) {
                        tvMinus.setEnabled(false);
                        tvAdd.setEnabled(true);
                        tvAdd.setBackgroundResource(R.drawable.tv_add);
                        tvMinus.setBackgroundResource(R.drawable.tv_gray);
                    } else {
                        tvMinus.setEnabled(true);
                        tvAdd.setEnabled(true);
                        tvAdd.setBackgroundResource(R.drawable.tv_add);
                        tvMinus.setBackgroundResource(R.drawable.tv_add);
                    }

                    // Re-checks the alarm prompt against the new price with the at-or-below rule
                    // for "B".
                    if (!TextUtils.isEmpty(data.getAlarmPrice()) && Float.parseFloat(data.getAlarmPrice()) != 0) {
                        if (Float.parseFloat(tvPrice.getText().toString()) <= Float.parseFloat(data.getAlarmPrice()))
                            tvPrompt.setVisibility(View.VISIBLE);
                        else
                            tvPrompt.setVisibility(View.INVISIBLE);
                    } else
                        tvPrompt.setVisibility(View.INVISIBLE);
                } else {
                    // Not "B": minus may only step back down to the start price (base price, or
                    // current price plus one step), and at or below it nothing changes. Example:
                    // current 500, step 10: from 530 one click gives 520, and minus stays enabled
                    // until the price reaches 510.
                    if (Float.parseFloat(tvPrice.getText().toString()) > Float.parseFloat(data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0") ? data.getBasePrice() : String.valueOf(Float.parseFloat(data.getCurrentPrice()) + finalPlus))) {
                        String price = StringUtils.isInteger(
                                data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0") ?
                                        data.getBasePrice() : data.getCurrentPrice()) ?
                                String.valueOf(Integer.parseInt(tvPrice.getText().toString()) - finalPlus) :
                                String.valueOf(Float.parseFloat(tvPrice.getText().toString()) - finalPlus);
                        tvPrice.setText(price);

                        // Button states change only when a step was taken, unlike in the "B"
                        // branch.
                        if (Float.parseFloat(tvPrice.getText().toString()) <= Float.parseFloat(data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0") ? data.getBasePrice() : String.valueOf(Float.parseFloat(data.getCurrentPrice()) + finalPlus))) {
                            tvMinus.setEnabled(false);
                            tvAdd.setEnabled(true);
                            tvAdd.setBackgroundResource(R.drawable.tv_add);
                            tvMinus.setBackgroundResource(R.drawable.tv_gray);
                        } else {
                            tvMinus.setEnabled(true);
                            tvAdd.setEnabled(true);
                            tvAdd.setBackgroundResource(R.drawable.tv_add);
                            tvMinus.setBackgroundResource(R.drawable.tv_add);
                        }
                    }

                    // Same at-or-above alarm rule as for the start price.
                    if (!TextUtils.isEmpty(data.getAlarmPrice()) && Float.parseFloat(data.getAlarmPrice()) != 0) {
                        if (Float.parseFloat(tvPrice.getText().toString()) >= Float.parseFloat(data.getAlarmPrice()))
                            tvPrompt.setVisibility(View.VISIBLE);
                        else
                            tvPrompt.setVisibility(View.INVISIBLE);
                    } else
                        tvPrompt.setVisibility(View.INVISIBLE);
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "B", plus may only climb back to the start price (base price, or current
                // price minus one step), mirroring minus on the other side.
                if (bs.equals("B")) {
                    if (Float.parseFloat(tvPrice.getText().toString()) <
                            Float.parseFloat(data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0") ?
                                    data.getBasePrice() : String.valueOf(Float.parseFloat(data.getCurrentPrice()) - finalPlus))) {
                        String price = StringUtils.isInteger(
                                data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0") ?
                                        data.getBasePrice() : data.getCurrentPrice()) ?
                                String.valueOf(Integer.parseInt(tvPrice.getText().toString()) + finalPlus) :
                                String.valueOf(Float.parseFloat(tvPrice.getText().toString()) + finalPlus);
                        tvPrice.setText(price);
                    }
                    // Plus is disabled at or above that start price; minus is re-enabled in both
                    // cases.
                    if (Float.parseFloat(tvPrice.getText().toString()) >=
                            Float.parseFloat(data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0") ?
                                    data.getBasePrice() : String.valueOf(Float.parseFloat(data.getCurrentPrice()) - finalPlus))) {
                        tvMinus.setEnabled(true);
                        tvAdd.setEnabled(false);
                        tvAdd.setBackgroundResource(R.drawable.tv_gray);
                        tvMinus.setBackgroundResource(R.drawable.tv_add);
                    } else {
                        tvMinus.setEnabled(true);
                        tvAdd.setEnabled(true);
                        tvAdd.setBackgroundResource(R.drawable.tv_add);
                        tvMinus.setBackgroundResource(R.drawable.tv_add);
                    }
                    if (!TextUtils.isEmpty(data.getAlarmPrice()) && Float.parseFloat(data.getAlarmPrice()) != 0) {
                        if (Float.parseFloat(tvPrice.getText().toString()) <= Float.parseFloat(data.getAlarmPrice()))
                            tvPrompt.setVisibility(View.VISIBLE);
                        else
                            tvPrompt.setVisibility(View.INVISIBLE);
                    } else
                        tvPrompt.setVisibility(View.INVISIBLE);
                } else {
                    // Not "B": plus climbs toward the ceiling maxPrice one step per click.
                    // Example: ceiling 610, price 600: one click gives 610, and the check below
                    // greys out plus.
                    if (Float.parseFloat(tvPrice.getText().toString()) < maxPrice) {
                        String price = StringUtils.isInteger(
                                data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0") ?
                                        data.getBasePrice() : data.getCurrentPrice()) ?
                                String.valueOf(Integer.parseInt(tvPrice.getText().toString()) + finalPlus) :
                                String.valueOf(Float.parseFloat(tvPrice.getText().toString()) + finalPlus);
                        tvPrice.setText(price);
                    }
                    if (!TextUtils.isEmpty(data.getAlarmPrice()) && Float.parseFloat(data.getAlarmPrice()) != 0) {
                        if (Float.parseFloat(tvPrice.getText().toString()) >= Float.parseFloat(data.getAlarmPrice()))
                            tvPrompt.setVisibility(View.VISIBLE);
                        else
                            tvPrompt.setVisibility(View.INVISIBLE);
                    } else
                        tvPrompt.setVisibility(View.INVISIBLE);

                    if (Float.parseFloat(tvPrice.getText().toString()) >= maxPrice) {
                        tvMinus.setEnabled(true);
                        tvAdd.setEnabled(false);
                        tvAdd.setBackgroundResource(R.drawable.tv_gray);
                        tvMinus.setBackgroundResource(R.drawable.tv_add);
                    } else {
                        tvMinus.setEnabled(true);
                        tvAdd.setEnabled(true);
                        tvAdd.setBackgroundResource(R.drawable.tv_add);
                        tvMinus.setBackgroundResource(R.drawable.tv_add);
                    }
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the request parameters: requestNO always, varietyID only when the row has
                // one, and the trimmed displayed price. The dialog is not dismissed here, so
                // closing after submit is left to the listener.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("requestNO", data.getRequestNo());
                if (!TextUtils.isEmpty(data.getVarietyId()))
                    map.put("varietyID", data.getVarietyId());
                map.put("price", tvPrice.getText().toString().trim());
                mListener.onClick(v, map);
            }
        });

        // Cancel only dismisses the dialog and does not call the listener.
        btnCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Dismisses the dialog when this object is used as a click listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Callback for confirm, given the clicked view and the parameter map built from the current
     * price.
     */
    public interface AddPriceDialogListener {
        void onClick(View view, HashMap<String, String> map);
    }
}
