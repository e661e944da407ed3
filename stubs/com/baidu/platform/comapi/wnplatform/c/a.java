// Stand-in for an internal of the Baidu walk-navi SDK: its debug log.
package com.baidu.platform.comapi.wnplatform.c;

import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
