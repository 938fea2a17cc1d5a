/*
 * Shows a PIN field and two buttons, and callers attach behavior with setCancel and setConfirm.
 * The dialog neither closes nor validates on a click; both are left to the listener, which
 * receives the dialog so it can dismiss it.
 */
package com.zenvavik.chinatrade.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvavik.chinatrade.R;

/**
 * 输入PIN码的对话框
 */
public class PINDialog extends Dialog {

    public interface IOnCancelListener {
        void onCancel(PINDialog dialog);
    }

    public interface IOnConfirmListener {
        void onConfirm(PINDialog dialog, String pin);
    }

    private EditText etPin;
    private Button btnCancel;
    private Button btnConfirm;

    public PINDialog(Context context) {
        super(context);
        setContentView(R.layout.view_dialog_pin);
        // Outside touches are ignored, so the dialog ends only through the listeners or the back
        // key.
        setCanceledOnTouchOutside(false);
        etPin = findViewById(R.id.et_pin);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    public void setCancel(String title, final IOnCancelListener listener) {
        btnCancel.setText(title);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(PINDialog.this);
            }
        });
    }

    public void setConfirm(String title, final IOnConfirmListener listener) {
        btnConfirm.setText(title);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so the listener gets whatever is typed at that
                // moment, possibly an empty string.
                listener.onConfirm(PINDialog.this, etPin.getText().toString());
            }
        });
    }
}
