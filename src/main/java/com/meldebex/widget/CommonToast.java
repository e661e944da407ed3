/*
 * Shows short toasts with a custom layout, reusing one static Toast, so a new message replaces the
 * previous text instead of creating another toast. Content for which VerifyUtils.isNull returns
 * true shows nothing. The application context is used, so no activity is referenced.
 */
package com.meldebex.widget;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.base.BaseApplication;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;

public class CommonToast {
    private static Toast sToast;
    public static void show(String content) {
        if (!VerifyUtils.isNull(content)) {
            if (sToast == null) {
                sToast = Toast.makeText(BaseApplication.getContext(), content, Toast.LENGTH_SHORT);
                View view = View.inflate(BaseApplication.getContext(), R.layout.layout_toast, null);
                sToast.setView(view);
            }
                // Runs on every call, including the first, so tv_content always shows the current
                // text.
                TextView txt = (TextView) sToast.getView().findViewById(R.id.tv_content);
                txt.setText(content);
                sToast.show();

        }
    }
}
