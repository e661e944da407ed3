// Stand-in for the Ximalaya demo module's ToolUtil: the endless cover rotation.
package com.zs.mobile.xmly.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spins the view about its centre, one turn every 8 seconds, forever.
 */
public class ToolUtil {
    public static void startRotateAnim(Context context, ImageView view) {
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(8000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }
}
