/*
 * Shows an editable bid form prefilled from an existing order and its request, checks that every
 * input is filled, and passes the entered values to a PriceDialogListener. onCreate sizes the
 * window to full width and content height, then initViews fills the labels and fields and wires
 * the confirm and cancel buttons.
 */
package com.zenvavik.chinatrade.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavik.chinatrade.Bean.BidPriceBean;
import com.zenvavik.chinatrade.R;

import java.util.HashMap;

public class BidPriceDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private PriceDialogListener mListener;
    private BidPriceBean.DataBean data;

    public BidPriceDialog(final Activity activity, PriceDialogListener listener,
                          BidPriceBean.DataBean _data) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        data = _data;
        // The dialog cannot be closed by tapping outside it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutInflater().inflate(R.layout.view_dialog_price, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = this.getWindow();

        window.setWindowAnimations(R.style.main_menu_anim_style);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the width and height set above to the window.
        this.onWindowAttributesChanged(params);

        initViews();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvType = (TextView) findViewById(R.id.tv_type);
        TextView tvNum = (TextView) findViewById(R.id.tv_num);
        TextView tvLevel = (TextView) findViewById(R.id.tv_level);
        TextView tvLowPrice = (TextView) findViewById(R.id.tv_low_price);
        TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        EditText etPrice = (EditText) findViewById(R.id.et_price);
        EditText etNum = (EditText) findViewById(R.id.et_num);
        EditText etAddress = (EditText) findViewById(R.id.et_address);
        EditText etMessage = (EditText) findViewById(R.id.et_message);
        EditText etAddition = (EditText) findViewById(R.id.et_addition);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        tvTitle.setText(data.getOrder().getRequestAlias());
        tvType.setText(data.getOrder().getVarietyName());
        // Shows the remaining quantity, falling back to the full num when remainNum is 0, divided
        // by numConvertValue. For example, remainNum 0, num 5000 and a value of 1000 show 5 before
        // the unit.
        tvNum.setText((data.getRequest().getRemainNum() == 0 ?
                data.getRequest().getNum() :
                data.getRequest().getRemainNum()) / data.getRequest().getNumConvertValue()
                + "吨");
        tvLevel.setText(data.getRequest().getGradeName());
        // Stored prices are multiplied by 1000 for display, so a base price of 2 shows as 2000
        // with the per-ton suffix.
        tvLowPrice.setText(data.getRequest().getBasePrice()*1000 + "元/吨");
        // The order price and quantity are prefilled in the same scaled units. The values sent on
        // confirm are the edited texts as entered and are not converted back.
        etPrice.setText(String.valueOf(data.getOrder().getOrderPrice()*1000));
        etNum.setText(String.valueOf(data.getOrder().getOrderNum() /
                data.getOrder().getNumConvertValue()));
        tvAddress.setText(data.getRequest().getStorageDepotName());
        etAddress.setText(data.getOrder().getDistributingCenterName());
        etMessage.setText(data.getOrder().getMemo());
        etAddition.setText(data.getOrder().getMemo1());

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the five fields must be non-blank after trimming. The first empty one
                // shows a toast and stops the submit, so the listener is called only when all
                // fields are present.
                if (TextUtils.isEmpty(etPrice.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入价格！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etNum.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入数量！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入交(提)货地点！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etMessage.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入留言！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etAddition.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入合同补充条款！", Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("price", etPrice.getText().toString().trim());
                map.put("num", etNum.getText().toString().trim());
                map.put("deliveryPlace", etAddress.getText().toString().trim());
                map.put("leaveMessage", etMessage.getText().toString().trim());
                map.put("addition", etAddition.getText().toString().trim());
                // bidID comes from the order, not from user input. The dialog stays open after
                // confirm, leaving dismissal to the listener.
                map.put("bidID", data.getOrder().getOrderId());
                mListener.onClick(v, map);
            }
        });

        // Cancel just closes the dialog without calling the listener.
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
     * Receives the confirm button view and the map of trimmed field values.
     */
    public interface PriceDialogListener {
        void onClick(View view, HashMap<String, String> map);
    }
}
