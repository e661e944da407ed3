/*
 * Sends request logs to Logcat under one tag: results at info level and URLs at debug level, each
 * prefixed by the caller's title.
 */
package com.meldebex.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    private static final String TAG = "meldebex";

    // 打印请求结果
    public static void showResult(String title, String msg) {
        Log.i(TAG, title + " : " + msg);
    }

    // 打印请求地址
    public static void showUrl(String title, String url) {
        Log.d(TAG, title + " url: " + url);
    }
}
