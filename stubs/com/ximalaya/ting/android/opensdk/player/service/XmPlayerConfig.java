// Stand-in for the Ximalaya XmPlayerConfig: keeps the two player options the app sets.
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;

public class XmPlayerConfig {
    private static XmPlayerConfig sInstance;
    private boolean mBreakpointResume = true, mHighBitrate;

    public static synchronized XmPlayerConfig getInstance(Context context) {
        if (sInstance == null) sInstance = new XmPlayerConfig();
        return sInstance;
    }

    public void setBreakpointResume(boolean resume) {
        mBreakpointResume = resume;
    }

    public void setUseTrackHighBitrate(boolean high) {
        mHighBitrate = high;
    }
}
