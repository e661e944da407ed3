/*
 * Input checks and form helpers: an empty-string test used by GsonUtils, an 11-digit phone check,
 * a password visibility toggle tied to a checkbox, and an inclusive day count between two date
 * strings.
 */
package com.meldebex.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 校验工具
 */
public class VerifyUtils {

    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    // null或空串
    public static boolean isNull(String str) {
        // Whitespace-only text is not treated as empty.
        return str == null || str.length() == 0;
    }

    // 11位手机号
    public static boolean isCellPhone(String phone) {
        // The number must be 1, then 3–9, then nine digits, after trimming: "13000000000" passes,
        // while "12000000000" and any 10-digit number fail.
        return phone != null && CELL_PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 勾选显示密码，不勾选隐藏密码
     */
    public static void initChea(final EditText editText, CheckBox checkBox) {
        // The current box state is applied at once, so the field matches the box before any click.
        showPassword(editText, checkBox.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPassword(editText, isChecked);
            }
        });
    }

    private static void showPassword(EditText editText, boolean show) {
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation moves the cursor, so it is put back at the end.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 行程天数（含出发和结束当天），时间格式 yyyy-MM-dd[ HH:mm:ss]，无法解析时返回"--"
     */
    public static String setTimeDay(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Only the text before the first space is parsed, so the time of day is ignored.
            long start = format.parse(startTime.trim().split(" ")[0]).getTime();
            long end = format.parse(endTime.trim().split(" ")[0]).getTime();
            // The difference is rounded rather than truncated, so a 23- or 25-hour day across a
            // clock change still counts as one. The +1 counts both ends: the same day gives "1"
            // and two days apart gives "3". Null or unparsable input gives "--".
            return String.valueOf(Math.round((end - start) / 86400000.0) + 1);
        } catch (ParseException | RuntimeException e) {
            return "--";
        }
    }
}
