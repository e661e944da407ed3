/*
 * Draws a circle filled with translucent water up to a clamped level, with a sine-wave surface and
 * a caption below the center. setmWaterLevel and setFlowleft only store a value and invalidate.
 * startWave posts a runnable that advances the wave phase and redraws every 40 ms, until stopWave
 * or detachment removes it. onDraw reads the shared level and phase on each frame.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 流量水位圆：圆内的水位按剩余比例(0~1)升降，水面是一条移动的波浪，下方写总流量文字
 */
public class CircleView extends View {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mWaterLevel;
    private float mPhase;
    private String mFlowleft = "";
    private boolean mWaving;

    /**
     * Advances the phase by 0.15 radians per frame and reposts itself only while mWaving is set,
     * so clearing the flag ends the loop after the current run.
     */
    private final Runnable mWaveRunnable = new Runnable() {
        @Override
        public void run() {
            mPhase += 0.15f;
            invalidate();
            if (mWaving) postDelayed(this, 40);
        }
    };

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(4);
        mCirclePaint.setColor(Color.WHITE);
        mWaterPaint.setColor(0xAA64B5F6);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 总流量文字 */
    public void setFlowleft(String flowleft) {
        mFlowleft = flowleft == null ? "" : flowleft;
        invalidate();
    }

    /** 水位比例，0为空，1为满；非数值按0处理 */
    public void setmWaterLevel(float level) {
        mWaterLevel = Float.isNaN(level) ? 0 : Math.max(0, Math.min(1, level));
        invalidate();
    }

    public void startWave() {
        // The guard keeps a second copy of the runnable from being queued, which would advance the
        // wave twice per cycle.
        if (mWaving) return;
        mWaving = true;
        post(mWaveRunnable);
    }

    public void stopWave() {
        mWaving = false;
        removeCallbacks(mWaveRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The radius leaves 4 px inside the view for the 4 px outline stroke; e.g. a 200 x 160
        // view gives r = 76 centered at (100, 80).
        float r = Math.min(w, h) / 2f - 4, cx = w / 2f, cy = h / 2f;
        if (r <= 0) return;
        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(clip);
        // 水面高度：底部 - 直径 * 水位
        float surface = cy + r - 2 * r * mWaterLevel;
        // The wave is flattened at the two ends, so an empty circle shows no water and a full one
        // shows no gap under the rim; e.g. r = 100 at level 0.25 puts the surface 50 px below
        // center, moving ±6 px.
        float amp = mWaterLevel <= 0 || mWaterLevel >= 1 ? 0 : r * 0.06f;
        mPath.reset();
        mPath.moveTo(cx - r, cy + r);
        // Samples every 4 px across the diameter; the sine argument runs from -2π to 2π, which
        // gives two wave periods, shifted by mPhase.
        for (float x = cx - r; x <= cx + r; x += 4) {
            mPath.lineTo(x, surface + amp * (float) Math.sin((x - cx) / r * Math.PI * 2 + mPhase));
        }
        mPath.lineTo(cx + r, cy + r);
        mPath.close();
        canvas.drawPath(mPath, mWaterPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, mCirclePaint);
        mTextPaint.setTextSize(r / 6);
        canvas.drawText(mFlowleft, cx, cy + r / 2, mTextPaint);
    }
}
