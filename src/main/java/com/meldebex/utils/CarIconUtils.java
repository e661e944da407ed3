/*
 * Builds the car marker for the map as an ImageView, tinting the same car_location image according
 * to online state and acc.
 */
package com.meldebex.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.meldebex.main.R;

/**
 * 地图上的车辆图标：启动（在线且acc=1）绿色，熄火（在线）黄色，离线灰色
 */
public class CarIconUtils {

    public static ImageView getCarIcon(Context context, int acc, int online) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.car_location);
        int color;
        // Only online == 1 counts as online, and acc matters only in that case.
        if (online == 1) {
            color = acc == 1 ? Color.parseColor("#AEE974") : Color.parseColor("#F0EA6B");
        } else {
            color = Color.parseColor("#999999");
        }
        // MULTIPLY multiplies each pixel by the color, so white areas take the color and
        // transparent areas stay transparent.
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return imageView;
    }
}
