/*
 * Keeps the screen width and height in pixels, read once from an activity's default display by
 * initScreen; while a stored value is not positive, as before initScreen runs, its getter falls
 * back to the system resources' display metrics.
 */
package com.meldebex.utils.social;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（像素），initScreen之前取系统显示的宽高
 */
public class ScreenUtils {

    private static int sScreenW;
    private static int sScreenH;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sScreenW = metrics.widthPixels;
        sScreenH = metrics.heightPixels;
    }

    public static int getScreenW() {
        return sScreenW > 0 ? sScreenW : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return sScreenH > 0 ? sScreenH : Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
