/*
 * Shows the car's battery voltage as a number, a status word, and a marker on a 5V to 20V progress
 * bar. The first reading comes from the EXTRA_ODB_BV extra, stamped with the current time. The
 * screen then requests battery data (tag 10031), and messageCallBack replaces the display with the
 * last entry of that list. Markers are drawn onto mTempBitmap, a mutable copy of the bar
 * background, which is cleared and redrawn for each new reading; all decoded bitmaps are recycled
 * in onDestroy.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.BatteryBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.TimeUtils;

import java.util.List;

public class BatteryActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_ODB_BV = "odbBV";
    private TextView tv_dataTime;
    private TextView tv_battery;
    private TextView tv_batteryHint;
    private ImageView iv_battery;
    /**
     * Decoded once in init. mBitmap0 is the bar background, and mBitmap1 to mBitmap3 are the
     * markers drawn for the low, normal and high bands.
     */
    private Bitmap mBitmap0;
    private Bitmap mBitmap1;
    private Bitmap mBitmap2;
    private Bitmap mBitmap3;
    /**
     * The bitmap actually shown. It must be a mutable copy, because a Canvas can only draw into a
     * mutable bitmap.
     */
    private Bitmap mTempBitmap;
    /**
     * Only checks and parses the reply; the list travels as the message object so that all drawing
     * happens in messageCallBack.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int pos) {
            if (checkResult(tag, result)) {
                if (tag == 10031) {
                    List<BatteryBean> batteryBeens = GsonUtils.jsonToBeans(result, BatteryBean.class);
                    mCommonHandler.obtainMessage(tag, batteryBeens).sendToTarget();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        init();
    }

    @Override
    protected void onDestroy() {
        // Recycling frees the pixel memory, so none of these bitmaps may be drawn after this
        // point.
        super.onDestroy();
        if (mBitmap0 != null) {
            mBitmap0.recycle();
        }
        if (mBitmap1 != null) {
            mBitmap1.recycle();
        }
        if (mBitmap2 != null) {
            mBitmap2.recycle();
        }
        if (mBitmap3 != null) {
            mBitmap3.recycle();
        }
        if (mTempBitmap != null) {
            mTempBitmap.recycle();
        }
    }

    private void init() {
        tv_dataTime = (TextView) findViewById(R.id.tv_dataTime);
        tv_battery = (TextView) findViewById(R.id.tv_battery);
        tv_batteryHint = (TextView) findViewById(R.id.tv_batteryHint);
        iv_battery = (ImageView) findViewById(R.id.iv_battery);
        findViewById(R.id.bt_near).setOnClickListener(this);
        mBitmap0 = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_battery_progress);
        mBitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_battery_circle_g);
        mBitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_battery_circle_b);
        mBitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_battery_circle_r);
        mTempBitmap = mBitmap0.copy(Bitmap.Config.ARGB_8888, true);
        setTitle("电瓶电压");
        // A missing extra yields 0, which lies below every band, so no hint or marker shows until
        // the server reply arrives.
        double odbBV = getIntent().getDoubleExtra(EXTRA_ODB_BV, 0);
        tv_dataTime.setText(TimeUtils.getCurrentDataTime("yyyy-MM-dd HH:mm"));
        tv_battery.setText(odbBV + "V");
        // The progress bar spans 5V to 20V; the marker is centered on the voltage's position
        if (odbBV >= 5 && odbBV < 10) {
            tv_batteryHint.setText("亏电");
            Canvas canvas = new Canvas(mTempBitmap);
            float x = (float) (odbBV - 5) * (canvas.getWidth() / 15f) - mBitmap1.getWidth() / 2;
            canvas.drawBitmap(mBitmap1, x, canvas.getHeight
                    () / 2 - mBitmap1.getHeight() / 2, null);
            iv_battery.setImageBitmap(mTempBitmap);
        } else if (odbBV >= 10 && odbBV < 15) {
            tv_batteryHint.setText("正常");
            Canvas canvas = new Canvas(mTempBitmap);
            // Example: on a 300px-wide bar each volt spans 300 / 15 = 20px, so 12.5V gives (12.5 -
            // 5) * 20 = 150. Subtracting half the marker width puts the marker's centre at x =
            // 150.
            float x = (float) (odbBV - 5) * (canvas.getWidth() / 15f) - mBitmap2.getWidth() / 2;
            canvas.drawBitmap(mBitmap2, x, canvas.getHeight
                    () / 2 - mBitmap1.getHeight() / 2, null);
            iv_battery.setImageBitmap(mTempBitmap);
        } else if (odbBV >= 15 && odbBV < 20) {
            tv_batteryHint.setText("过高");
            Canvas canvas = new Canvas(mTempBitmap);
            float x = (float) (odbBV - 5) * (canvas.getWidth() / 15f) - mBitmap3.getWidth() / 2;
            canvas.drawBitmap(mBitmap3, x, canvas.getHeight
                    () / 2 - mBitmap1.getHeight() / 2, null);
            iv_battery.setImageBitmap(mTempBitmap);
        }
        // Sent after the extra's value is drawn, so that value stays visible until the 10031 reply
        // replaces it.
        HttpApi.getInstance().getBattery(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_near:
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "附近汽修").putExtra
                        ("search", "附近汽修"));
                break;
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10031:
                // The object is the list posted by the HTTP callback for this tag. A null or empty
                // list keeps the current display.
                List<BatteryBean> batteryBeens = (List<BatteryBean>) msg.obj;
                if (batteryBeens == null || batteryBeens.isEmpty()) {
                    return;
                }
                // The last entry is the reading shown, and its own time string replaces the
                // current-time label set in init.
                BatteryBean batteryBean = batteryBeens.get(batteryBeens.size() - 1);
                double odbBV = batteryBean.getOdbBV();
                tv_dataTime.setText(batteryBean.getTime());
                tv_battery.setText(odbBV + "V");
                // Clearing to transparent and redrawing the background removes the previous
                // marker; without this, markers from earlier readings would stay on the bar.
                mTempBitmap.eraseColor(Color.TRANSPARENT);
                new Canvas(mTempBitmap).drawBitmap(mBitmap0, 0, 0, null);
                if (odbBV >= 5 && odbBV < 10) {
                    tv_batteryHint.setText("亏电");
                    Canvas canvas = new Canvas(mTempBitmap);
                    float x = (float) (odbBV - 5) * (canvas.getWidth() / 15f) - mBitmap1.getWidth() / 2;
                    canvas.drawBitmap(mBitmap1, x, canvas.getHeight
                            () / 2 - mBitmap1.getHeight() / 2, null);
                    iv_battery.setImageBitmap(mTempBitmap);
                } else if (odbBV >= 10 && odbBV < 15) {
                    tv_batteryHint.setText("正常");
                    Canvas canvas = new Canvas(mTempBitmap);
                    float x = (float) (odbBV - 5) * (canvas.getWidth() / 15f) - mBitmap2.getWidth() / 2;
                    canvas.drawBitmap(mBitmap2, x, canvas.getHeight
                            () / 2 - mBitmap1.getHeight() / 2, null);
                    iv_battery.setImageBitmap(mTempBitmap);
                } else if (odbBV >= 15 && odbBV < 20) {
                    tv_batteryHint.setText("过高");
                    Canvas canvas = new Canvas(mTempBitmap);
                    float x = (float) (odbBV - 5) * (canvas.getWidth() / 15f) - mBitmap3.getWidth() / 2;
                    canvas.drawBitmap(mBitmap3, x, canvas.getHeight
                            () / 2 - mBitmap1.getHeight() / 2, null);
                    iv_battery.setImageBitmap(mTempBitmap);
                }
                break;
        }
    }
}
