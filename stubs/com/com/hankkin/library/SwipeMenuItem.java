// Stand-in for the hankkin swipe-menu library's SwipeMenuItem: title, colours, text size (sp) and width (px) of one menu button.
package com.com.hankkin.library;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context mContext;
    Drawable background;
    String title;
    int titleColor, titleSize, width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setTitleSize(int sp) {
        titleSize = sp;
    }

    public void setWidth(int px) {
        width = px;
    }
}
