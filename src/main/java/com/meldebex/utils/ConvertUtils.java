/*
 * Stateless number helpers: dp to pixels using the app's display metrics, forgiving
 * string-to-double parsing, and half-up decimal rounding through BigDecimal.
 */
package com.meldebex.utils;

import android.util.TypedValue;

import com.meldebex.base.BaseApplication;

import java.math.BigDecimal;

/**
 * 单位和数值转换
 */
public class ConvertUtils {

    public static float dpToPx(int dp) {
        // Example: at density 3.0, 16 dp gives 48.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                BaseApplication.getContext().getResources().getDisplayMetrics());
    }

    // 字符串转double，无法转换时为0
    public static double getDoubleForString(String str) {
        try {
            // A null string (NullPointerException) and non-numeric text both fall through to 0;
            // "NaN" parses to NaN.
            return Double.parseDouble(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // 四舍五入保留scale位小数
    public static double rounding(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Going through Double.toString keeps the short decimal form, so 2.675 at scale 2 gives
        // 2.68, while the exact binary value would round to 2.67. NaN and infinities return
        // earlier because BigDecimal cannot hold them.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
