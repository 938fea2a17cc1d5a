// Stand-in for Android-PickerView (not served here).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** A dialog with a date picker, plus a time picker when hours or minutes are asked for. */
public class TimePickerView {
    private final AlertDialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String cancelText,
                          String submitText, String titleText, boolean outSideCancelable,
                          Calendar date, Calendar startDate, Calendar endDate) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        Calendar initial = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        DatePicker datePicker = new DatePicker(context);
        if (startDate != null && endDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        content.addView(datePicker);
        TimePicker timePicker = null;
        // Only type[3] and type[4] are read here: the date picker always shows year, month and
        // day, and seconds are never offered, unlike Android-PickerView, where each entry of the
        // type array decides whether its wheel is shown.
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        final TimePicker shownTimePicker = timePicker;
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setView(content)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, (d, which) -> {
                    Calendar picked = (Calendar) initial.clone();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    if (shownTimePicker != null) {
                        picked.set(Calendar.HOUR_OF_DAY, shownTimePicker.getCurrentHour());
                        picked.set(Calendar.MINUTE, shownTimePicker.getCurrentMinute());
                    }
                    listener.onTimeSelect(picked.getTime(), content);
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    public void show() {
        dialog.show();
    }
}
