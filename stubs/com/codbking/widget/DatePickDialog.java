// Stand-in for the PickTime DatePickDialog: a Dialog with Android DatePicker (now ± year limit) and 24-hour TimePicker, a formatted message line and 取消/确定; 确定 delivers the picked Date.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * In this stub, Android's own DatePicker and a 24-hour TimePicker in a plain dialog stand in for
 * the library's picker, and the chosen DateType never changes which fields are shown.
 */
public class DatePickDialog extends Dialog {
    private final TextView mTitle, mMessage;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private String mFormat = "yyyy-MM-dd HH:mm";
    private DateType mType = DateType.TYPE_ALL;
    private OnSureLisener mSureListener;
    private OnChangeLisener mChangeListener;

    public DatePickDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mDatePicker = new DatePicker(context);
        mDatePicker.setCalendarViewShown(false);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        Calendar now = Calendar.getInstance();
        mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), (v, y, m, d) -> changed());
        mTimePicker.setOnTimeChangedListener((v, h, m) -> changed());
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context), sure = new Button(context);
        cancel.setText("取消");
        sure.setText("确定");
        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            if (mSureListener != null) mSureListener.onSure(getDate());
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(mTitle);
        root.addView(mMessage);
        root.addView(mDatePicker);
        root.addView(mTimePicker);
        root.addView(buttons);
        setContentView(root);
        changed();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The type is stored but never read here, so every dialog shows both date and time, while the
     * PickTime library uses it to choose which fields appear.
     */
    public void setType(DateType type) {
        mType = type;
    }

    public void setMessageFormat(String format) {
        mFormat = format;
        changed();
    }

    public void setYearLimt(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 1);
        mDatePicker.setMinDate(c.getTimeInMillis());
        c.add(Calendar.YEAR, 2 * years);
        c.set(Calendar.MONTH, Calendar.DECEMBER);
        c.set(Calendar.DAY_OF_MONTH, 31);
        mDatePicker.setMaxDate(c.getTimeInMillis());
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        mChangeListener = listener;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        mSureListener = listener;
    }

    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getHour(), mTimePicker.getMinute());
        return c.getTime();
    }

    private void changed() {
        if (mMessage == null) return;
        Date date = getDate();
        mMessage.setText(new SimpleDateFormat(mFormat, Locale.getDefault()).format(date));
        if (mChangeListener != null) mChangeListener.onChanged(date);
    }
}
