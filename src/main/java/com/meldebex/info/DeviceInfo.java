/*
 * Reads the default display's metrics when the class is first loaded and keeps the width, height,
 * density and density DPI as constants. Each constant runs its own query, so
 * BaseApplication.getContext must already return a context at that point.
 */
package com.meldebex.info;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meldebex.base.BaseApplication;

public class DeviceInfo {


    /**
     * Fixed at class load, so later rotation or display changes are not reflected in these values.
     */
    public final static float SCREEN_WIDTH = getDisplayMetrics().widthPixels;
    public static final float SCREEN_HEIGHT = getDisplayMetrics().heightPixels;
    public static final float SCREEN_DENSITY = getDisplayMetrics().density;
    public static final int SCREEN_DENSITYDPI = getDisplayMetrics().densityDpi;

    private static DisplayMetrics getDisplayMetrics(){

        WindowManager wm=(WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
