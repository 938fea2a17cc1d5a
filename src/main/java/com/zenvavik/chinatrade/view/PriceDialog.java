/*
 * Collects a price, quantity, place, message and added contract terms for a listing, then hands
 * them to the caller's listener. The constructor stores the listener and bean, and onCreate sizes
 * the window to full width and calls initViews, which fills the views, prefills price and
 * quantity, and wires confirm and cancel. No value reaches the listener until all five input
 * fields have text.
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

import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;

import java.util.HashMap;

public class PriceDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the confirm view and a map with price, num, deliveryPlace, leaveMessage, addition
     * and requestNo; confirming does not dismiss the dialog, so closing is up to the listener.
     */
    public interface PriceDialogListener {
        void onClick(View view, HashMap<String, String> maps);
    }

    private Activity mActivity;
    private PriceDialogListener mListener;
    private ListedBean.DataBean data;

    public PriceDialog(Activity activity, PriceDialogListener listener, ListedBean.DataBean data) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        this.data = data;
        // A tap outside the window does not close it, so typed input is not lost by a stray touch.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_price, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full screen width but only as tall as its content, applied through
        // onWindowAttributesChanged.
        onWindowAttributesChanged(params);

        initViews();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_type = findViewById(R.id.tv_type);
        TextView tv_num = findViewById(R.id.tv_num);
        TextView tv_level = findViewById(R.id.tv_level);
        TextView tv_low_price = findViewById(R.id.tv_low_price);
        TextView tv_address = findViewById(R.id.tv_address);
        final EditText et_price = findViewById(R.id.et_price);
        final EditText et_num = findViewById(R.id.et_num);
        final EditText et_address = findViewById(R.id.et_address);
        final EditText et_message = findViewById(R.id.et_message);
        final EditText et_addition = findViewById(R.id.et_addition);
        Button btn_confirm = findViewById(R.id.btn_confirm);
        Button btn_cancel = findViewById(R.id.btn_cancel);

        tv_title.setText(data.getRequestAlias());
        tv_type.setText(data.getVarietyName());
        // remainNum is used when it has text, falling back to num, with a unit suffix; the same
        // choice prefills et_num below.
        tv_num.setText((TextUtils.isEmpty(data.getRemainNum())?data.getNum():data.getRemainNum())+ "吨");
        tv_level.setText(data.getGradeName());
        tv_low_price.setText(data.getBasePrice() + "元/吨");

        // Price starts as the unformatted basePrice text, which the user may edit freely.
        et_price.setText(data.getBasePrice());
        et_num.setText(TextUtils.isEmpty(data.getRemainNum())?data.getNum():data.getRemainNum());
        // tv_address shows the depot name, while the place sent is whatever is typed into
        // et_address.
        tv_address.setText(data.getBuyDepotName());

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first field that is empty after trimming, so
                // one toast shows per press and whitespace-only input counts as empty.
                if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入价格！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入数量！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入交(提)货地点！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_message.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入留言！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_addition.getText().toString().trim())) {
                    Toast.makeText(mActivity, "请输入合同补充条款！", Toast.LENGTH_SHORT).show();
                } else {
                    // Every value is sent trimmed; requestNo comes from the bean, not from input.
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("price", et_price.getText().toString().trim());
                    maps.put("num", et_num.getText().toString().trim());
                    maps.put("deliveryPlace", et_address.getText().toString().trim());
                    maps.put("leaveMessage", et_message.getText().toString().trim());
                    maps.put("addition", et_addition.getText().toString().trim());
                    maps.put("requestNo", data.getRequestNo());
                    mListener.onClick(view, maps);
                }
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
