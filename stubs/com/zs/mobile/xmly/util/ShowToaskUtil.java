// Stand-in for the Ximalaya demo module's ShowToaskUtil: a short toast.
package com.zs.mobile.xmly.util;

import android.content.Context;
import android.widget.Toast;

public class ShowToaskUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
