// Stand-in for an internal of the Baidu walk-navi SDK: the up/down icon resources of a guidance kind (framework arrows;
// the stand-in ships no guidance art).
package com.baidu.platform.comapi.walknavi.f.a;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;

public class c {
    public static int[] a(RouteGuideKind kind) {
        boolean back = kind == RouteGuideKind.BACK || kind == RouteGuideKind.LEFT_BACK || kind == RouteGuideKind.RIGHT_BACK;
        return back ? new int[]{android.R.drawable.arrow_down_float, android.R.drawable.arrow_up_float}
                : new int[]{android.R.drawable.arrow_up_float, android.R.drawable.arrow_down_float};
    }
}
