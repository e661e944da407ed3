/*
 * Shows a navigation screen whose only wired control, the confirm button, closes it.
 */
package com.meldebex.activity.navigation;

import android.os.Bundle;
import android.view.View;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

/**
 * 百度导航引导页：BaiduNaviManager.launchNavigator 规划成功后进入，退出导航即关闭
 */
public class BaiduNavigatorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_baidu_navigator);
        setTitle("导航");
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever activity started this one, and no result is set.
                finish();
            }
        });
    }
}
