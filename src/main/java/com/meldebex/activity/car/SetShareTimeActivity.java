/*
 * Lets the user pick a sharing duration on a ShareTimeView, shows the resulting stop time, and on
 * OK asks the server to create a position share. The reply's id is built into a share link that is
 * handed to ThirdPartyApi on the target chosen by the launching intent, after which the screen
 * closes. mShareTimeCallBack keeps mStopTime current as a day:hour:minute:second string, which
 * share() passes to HttpApi. The HTTP callback parses the reply into a SharePositionBean and posts
 * it to mCommonHandler tagged 10009, where messageCallBack picks it up.
 */
package com.meldebex.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.SharePositionBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.net.ThirdPartyApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.ShareTimeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SetShareTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_time;

    private ShareTimeView mShareTimeView;

    /**
     * Intent extra key whose int value selects the share target in messageCallBack, 0 to 3.
     */
    public static final String EXTRA_SHARE = "share";

    /**
     * Defaults to -1 when the extra is absent; any value outside 0..3 matches no case, so nothing
     * is shared and the activity stays open.
     */
    private int mShare;

    private String mTile = "位置共享", mContent = "接下来的时间里，你能通过这里查看到车的实时位置。";

    /**
     * Set only by mShareTimeCallBack; share() sends whatever it holds when OK is tapped.
     */
    private String mStopTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_share_time);
        init();
    }

    private void init() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        mShareTimeView = (ShareTimeView) findViewById(R.id.mShareTimeView);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        mShareTimeView.setShareTimeCallBack(mShareTimeCallBack);
        setTitle("设置分享时间");
        mShare = getIntent().getIntExtra(EXTRA_SHARE, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                share();
                break;
        }
    }

    private void share() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().sharePosition(mHttpResultCallBack, mStopTime);
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10009:
                SharePositionBean sharePositionBean = (SharePositionBean) msg.obj;
                // The link embeds the server-assigned id from the reply.
                String shareUrl = "https://app.example/carh5/carShareLocation/toShowShare?shareId=" + sharePositionBean.getId()
                        + "&name=cs";
                // Cases 0 and 1 call shareToWX with second argument 0 or 1, cases 2 and 3 call
                // shareToQQ the same way; each case finishes the activity right after starting the
                // share.
                switch (mShare) {
                    case 0:
                        ThirdPartyApi.shareToWX(this, 0, mTile, mContent, shareUrl);
                        finish();
                        break;
                    case 1:
                        ThirdPartyApi.shareToWX(this, 1, mTile, mContent, shareUrl);
                        finish();
                        break;
                    case 2:
                        ThirdPartyApi.shareToQQ(this, 0, mTile, mContent, shareUrl, null);
                        finish();
                        break;
                    case 3:
                        ThirdPartyApi.shareToQQ(this, 1, mTile, mContent, shareUrl, null);
                        finish();
                        break;
                }
                break;
        }
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {

        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (!checkResult(tag, result)) return;
            switch (tag) {
                case 10009:
                    SharePositionBean sharePositionBean = GsonUtils.jsonToBean(result, SharePositionBean.class);
                    mCommonHandler.obtainMessage(tag, sharePositionBean).sendToTarget();
                    break;
            }
        }
    };

    private ShareTimeView.ShareTimeCallBack mShareTimeCallBack = new ShareTimeView.ShareTimeCallBack() {

        @Override
        public void shareTimeCallBack(int totalMin) {
            // The label shows a wall-clock end time (now plus totalMin), while mStopTime below
            // holds the duration itself, not that end time.
            String stopTime = getStopTime(totalMin);
            tv_time.setText("停止时间：" + stopTime);
            // Splits the minute total into whole days, leftover hours and leftover minutes; e.g.
            // 1530 gives 1530/1440 = 1 day, 90/60 = 1 hour, 90%60 = 30 minutes, so "1:1:30:00";
            // parts are not zero-padded.
            int dayMin = 24 * 60;
            int day = totalMin / dayMin;// 天
            int hour = totalMin % dayMin / 60;// 小时
            int min = totalMin % dayMin % 60;
            mStopTime = day + ":" + hour + ":" + min + ":00";
        }
    };

    /**
     * 计算停止时间
     *
     * @param totalMin
     */
    private String getStopTime(int totalMin) {
        // Adds totalMin minutes in milliseconds to the current time and formats it in the device's
        // default time zone; e.g. now 10:00 and totalMin 90 gives 11:30:00 on the same day.
        long time = System.currentTimeMillis();
        time += (long) (totalMin * 60 * 1000);
        Date date = new Date(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String stopTime = dateFormat.format(date);
        return stopTime;
    }
}
