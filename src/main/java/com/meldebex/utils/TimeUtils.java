/*
 * Converts between formatted date strings, Date objects and epoch milliseconds, building a new
 * SimpleDateFormat from the caller's pattern on each call. It also trims timestamp strings to
 * fixed-length prefixes. Failures are caught rather than thrown: getTimeMillis returns 0, getDate
 * returns null, and the trimming methods return an empty string.
 */
package com.meldebex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 将日期格式时间转换为时间戳
     */
    public static long getTimeMillis(String times, String format) {

        // Stays 0 when parsing fails, so a failed parse looks the same to the caller as the epoch
        // itself.
        long millionSeconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date d = sdf.parse(times);
            millionSeconds = d.getTime();// 毫秒
            return millionSeconds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }

    /**
     * 当前时间
     */

    public static String getCurrentDataTime(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 根据时间戳获取时间
     */

    public static String getDataTime(long time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(time);// 获取时间
        return formatter.format(curDate);
    }

    /**
     * 格式化时间，截取前16位
     */
    public static String timeFormat(String time){
        String formatTime = "";
        try {
            if(!VerifyUtils.isNull(time)) {
                // Math.min keeps strings shorter than 16 characters whole. A value in "yyyy-MM-dd
                // HH:mm:ss" form keeps its first 16 characters, dropping ":ss".
                formatTime = time.substring(0, Math.min(16, time.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatTime;
    }
    /**
     * 格式化日期，截取前10位
     */
    public static String dateFormat(String time){
        String formatTime = "";
        try {
            if(!VerifyUtils.isNull(time)) {
                // A non-empty string shorter than 10 characters makes substring throw
                // StringIndexOutOfBoundsException. The catch then leaves formatTime as the empty
                // string.
                formatTime = time.substring(0, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatTime;
    }

    /**
     * 根据时间格式化类型，将时间字符串转换为时间
     * @param str   时间字符串
     * @param format    时间格式化类型
     * @return  时间
     */
    public static Date getDate(String str, String format) {
        Date date = null;
        try {
            // Surrounding whitespace is trimmed before parsing. A null str throws inside the try,
            // so it also results in null.
            date = new SimpleDateFormat(format, Locale.getDefault()).parse(str.trim());
        } catch (Exception e) {

        }

        return date;
    }

    public static int getDateLead(Date date2, Date date1) {
        // The result is positive when date2 is later than date1. For example, dates 90500 ms apart
        // give 90, because the integer division drops the remainder.
        long diff = date2.getTime() - date1.getTime();//这样得到的差值是毫秒级别
        return (int) (diff / 1000);
    }
}
