/*
 * Turns a button into a cooldown timer that disables it, shows the remaining seconds and restores
 * its label when time runs out. Each tick writes the remaining count to SPSettings under
 * "countDown", and the constructor reads that key back, so a newly created button resumes an
 * unfinished countdown. Ticks come from a java.util.Timer thread, but every view change is posted
 * through the hosting Activity, so the Context must be an Activity.
 */
package com.meldebex.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.meldebex.sharedPreferences.SPSettings;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownButton extends AppCompatButton {

    private String mtext;
    private Context mContext;
    private int mSecond;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // A missing key, or the 0 written by the last tick, leaves the button in its normal state.
        int countDown = SPSettings.getInt("countDown", 0);
        if (countDown > 0) setCountDown(countDown);
    }

    /**
     * 倒计时
     *
     * @param second 倒计时的时间（秒）
     */
    public void setCountDown(int second) {
        mSecond = second;
        // Saved before the label is replaced so the final tick can put it back.
        mtext = getText().toString();
        setEnabled(false);
        setText(mSecond + " S");
        setAlpha(0.4f);
        final Timer timer = new Timer();
        // A delay of 0 makes the first tick fire at once: setCountDown(3) shows "3 S", then almost
        // immediately "2 S", then "1 S" a second later, and re-enables the button after about two
        // seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decrementing and persisting happen on the UI thread, so mSecond is only
                        // changed there.
                        mSecond--;
                        SPSettings.put("countDown", mSecond);
                        if (mSecond < 1) {
                            CountDownButton.this.setEnabled(true);
                            CountDownButton.this.setText(CountDownButton.this.mtext);
                            CountDownButton.this.setAlpha(1f);
                            // Cancelling the Timer stops further ticks and ends its thread.
                            timer.cancel();
                        } else {
                            CountDownButton.this.setText(mSecond + " S");
                        }
                    }
                });
            }
        }, 0, 1000);

    }
}
