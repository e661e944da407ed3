// Stand-in for the OpenIM wxlib SysUtil: holds the application and tells whether this is the ":TcmsService" process.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    public static Application sApp;

    public static void setApplication(Application app) {
        sApp = app;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        String name = Application.getProcessName();
        return name != null && name.endsWith(":TcmsService");
    }
}
