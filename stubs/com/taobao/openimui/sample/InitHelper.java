// Stand-in for the OpenIM sample InitHelper: records that the IM SDK and feedback were set up; loads nothing.
package com.taobao.openimui.sample;

import android.app.Application;

public class InitHelper {
    public static boolean sYWInited, sFeedBackInited;

    public static void initYWSDK(Application application) {
        sYWInited = true;
    }

    public static void initFeedBack(Application application) {
        sFeedBackInited = true;
    }
}
