// Stand-in for the Ximalaya demo module GlideToolUtil: loads an image URL into an ImageView with Glide 3 (placeholder/error resource when given), not cropped round.
package com.zs.mobile.xmly.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class GlideToolUtil {
    public void setRoundImage(Context context, String url, ImageView view) {
        setRoundImage(context, url, 0, view);
    }

    public void setRoundImage(Context context, String url, int placeholder, ImageView view) {
        DrawableRequestBuilder<String> b = Glide.with(context.getApplicationContext()).load(url);
        if (placeholder != 0) b = b.placeholder(placeholder).error(placeholder);
        b.into(view);
    }
}
