// Stand-in for Android-PickerView (not served here).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** A dialog with up to three linked wheels: the second lists the children of the first's item, the third of the second's. */
public class OptionsPickerView<T> {
    private final AlertDialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText,
                             int textColorCenter, int contentTextSize) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setWrapSelectorWheel(false);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker gained setTextColor and setTextSize in API 29, so older devices keep
            // the platform's text look, unlike the library's wheel, which draws its own text.
            if (Build.VERSION.SDK_INT >= 29) {
                wheels[i].setTextColor(textColorCenter);
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            content.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond());
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
        // A centred AlertDialog stands in here for the library's picker, which slides up from the
        // bottom of the window, and the button texts are fixed.
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> listener.onOptionsSelect(
                        wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), content))
                .create();
    }

    /** options2 and options3 may be null for a one- or two-wheel picker. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(wheels[0], options1);
        wheels[1].setVisibility(options2 != null ? NumberPicker.VISIBLE : NumberPicker.GONE);
        wheels[2].setVisibility(options3 != null ? NumberPicker.VISIBLE : NumberPicker.GONE);
        fillSecond();
    }

    public void show() {
        dialog.show();
    }

    private void fillSecond() {
        fill(wheels[1], options2 != null && !options1.isEmpty() ? options2.get(wheels[0].getValue()) : null);
        fillThird();
    }

    private void fillThird() {
        List<List<T>> children = options3 != null && !options1.isEmpty() ? options3.get(wheels[0].getValue()) : null;
        fill(wheels[2], children != null && !children.isEmpty() ? children.get(wheels[1].getValue()) : null);
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] texts = new String[items == null || items.isEmpty() ? 1 : items.size()];
        texts[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }
}
