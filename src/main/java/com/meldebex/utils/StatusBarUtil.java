/*
 * Draws activity content under the status bar, then pushes chosen views back down by the bar's
 * height. Call immersive on the activity first, then setPaddingSmart on the top view. Both do
 * nothing below 4.4, so they stay in step.
 */
package com.meldebex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

    // 状态栏透明，内容延伸到状态栏下
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // On 5.0 and later the window paints the bar itself in transparent, with layout flags
        // letting content start at the top of the screen; the translucent flag is cleared because
        // it would override setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 only offers the translucent flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 给view加上状态栏高度的上边距（固定高度的view同时加高）
    public static void setPaddingSmart(Context context, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Fixed heights grow by the bar height so the area below the bar keeps its size.
        // wrap_content and match_parent (negative constants) and 0 are left alone, and padding
        // alone covers them. Example: a 144 px toolbar under a 72 px bar becomes 216 px tall with
        // 72 px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        // This adds to the existing padding, so each call adds again; apply it once per view.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        // Reads the platform's status_bar_height dimen by name; when it isn't found the height is
        // 0 and the padding change does nothing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
