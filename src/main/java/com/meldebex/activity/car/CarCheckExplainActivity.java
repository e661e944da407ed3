/*
 * Shows one of seven static explanation panels, picked by the int extra EXTRA_FLAG, and sets a
 * title that matches it.
 */
package com.meldebex.activity.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

public class CarCheckExplainActivity extends BaseActivity {
    public static final String EXTRA_FLAG = "flag";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_explain);
        init();
    }

    private void init() {
        // Without the extra, the flag is -1. That matches no case, so no title is set and every
        // panel keeps the visibility its layout gives it. Values 0 to 6 each reveal one panel,
        // ll_content0 to ll_content6, one for one.
        int flag = getIntent().getIntExtra(EXTRA_FLAG, -1);
        switch (flag) {
            case 0:
                setTitle("保险超期后果");
                findViewById(R.id.ll_content0).setVisibility(View.VISIBLE);
                break;
            case 1:
                setTitle("驾照超期后果");
                findViewById(R.id.ll_content1).setVisibility(View.VISIBLE);
                break;
            case 2:
                setTitle("年审超期后果");
                findViewById(R.id.ll_content2).setVisibility(View.VISIBLE);
                break;
            case 3:
                setTitle("保养超期后果");
                findViewById(R.id.ll_content3).setVisibility(View.VISIBLE);
                break;
            case 4:
                setTitle("驾照换证");
                findViewById(R.id.ll_content4).setVisibility(View.VISIBLE);
                break;
            case 5:
                setTitle("驾驶执照");
                findViewById(R.id.ll_content5).setVisibility(View.VISIBLE);
                break;
            case 6:
                setTitle("年审信息");
                findViewById(R.id.ll_content6).setVisibility(View.VISIBLE);
                break;
        }
    }
}
