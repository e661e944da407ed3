// Stand-in for an internal of the Baidu walk-navi SDK: the platform singleton whose c() is the via-point label mode
// (2 = number the via points).
package com.baidu.platform.comapi.wnplatform;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private int labelMode;

    public static a_2 a() {
        return INSTANCE;
    }

    public int c() {
        return labelMode;
    }
}
