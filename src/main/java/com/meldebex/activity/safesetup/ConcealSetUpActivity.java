/*
 * Shows the privacy settings screen with one visible entry, relabelled as a track-deletion item.
 * Tapping it builds a web page address from the stored device and member identifiers plus today's
 * date, then opens that address in WebActivity. The layout is shared, so two of its rows are
 * hidden and the remaining row's label is replaced in initView.
 */
package com.meldebex.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.activity.main.WebActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 隐私设置
 */

public class ConcealSetUpActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_setup);
        initView();
    }

    private void initView() {
        setTitle("隐私设置");
        findViewById(R.id.rlt_xg_mm).setOnClickListener(this);
        // These two rows belong to the shared layout but are not offered on this screen.
        findViewById(R.id.rlt_sz_aqmm).setVisibility(View.GONE);
        findViewById(R.id.rlt_sz_ys).setVisibility(View.GONE);
        mTv = (TextView) findViewById(R.id.tv_xg_mm);
        mTv.setText("删除轨迹");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_xg_mm:
                // Missing preferences fall back to empty strings, so the address is still built,
                // with empty query values.
                String imei = SPAccounts.getString("carDId", "");
                String id = SPAccounts.getString("appSid", "");
                // The pattern gives a four-digit year, two-digit month and two-digit day joined by
                // hyphens, using the device locale for formatting.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String SinDate = sdf.format(new Date());
                //地址拼接
                String url = "https://app.carservice.example/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=" + imei
                        + "&app_member_sid=" + id + "&dateTime=" + SinDate +"&cs=1";
                Intent intent = new Intent(ConcealSetUpActivity.this,
                        WebActivity.class);
                // WebActivity receives the complete address in the "url" extra.
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }
}
