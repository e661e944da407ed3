/*
 * Shows an image that can be pinched between 1x and 4x, toggled by double tap, and dragged while
 * zoomed. The view itself always draws with the MATRIX scale type, while mScaleType holds the
 * placement the caller asked for. resetMatrix turns that placement into mBase, gestures accumulate
 * zoom and pan in mSupp, and apply multiplies the two into mDraw and clamps the pan. A new
 * drawable, size or scale type rebuilds mBase and discards the zoom.
 */
package com.meldebex.activity.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放(1~4倍)、双击在原始大小和2.5倍之间切换、放大后单指拖动。
 * setScaleType决定原始大小的摆放方式（FIT_CENTER、CENTER_CROP等），缩放叠加在其上。
 */
public class PhotoView extends ImageView {
    /**
     * Pinch zoom limit and the level a double tap jumps to, both relative to the base placement.
     */
    private static final float MAX_SCALE = 4f, DOUBLE_TAP_SCALE = 2.5f;
    /**
     * Base placement, the user's zoom and pan on top of it, and their product that is actually
     * drawn.
     */
    private final Matrix mBase = new Matrix(), mSupp = new Matrix(), mDraw = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Scratch array reused by getScale so no array is allocated on each gesture event.
     */
    private final float[] mValues = new float[9];
    // 不在声明处赋值：父类构造里按xml的scaleType调用setScaleType时已写入
    private ScaleType mScaleType;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Falls back to FIT_CENTER when nothing set a scale type during the parent constructor.
        if (mScaleType == null) mScaleType = ScaleType.FIT_CENTER;
        // Calls the parent directly because this class's own setScaleType ignores MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the step so the total zoom stays within 1..MAX_SCALE; at 3x, a pinch
                // factor of 1.5 is cut to 4/3, giving exactly 4x.
                float factor = Math.max(1f / getScale(), Math.min(MAX_SCALE / getScale(), d.getScaleFactor()));
                mSupp.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                // 松手时接近原始大小则恢复原始摆放
                if (getScale() <= 1.01f) mSupp.reset();
                apply();
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above about 1x a double tap resets; at 1x it targets 2.5x, so a factor of 2.5 is
                // applied around the tap point.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                float factor = target / getScale();
                if (target == 1f) mSupp.reset(); else mSupp.postScale(factor, factor, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances point opposite to the finger, hence the negation; at 1x apply
                // clears mSupp, so dragging only moves a zoomed image.
                mSupp.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is refused because the view uses it internally, and null is ignored as well.
        if (scaleType == null || scaleType == ScaleType.MATRIX) return;
        mScaleType = scaleType;
        resetMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested placement, not the internal MATRIX type.
        return mScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the base fit, so the matrices are rebuilt and any zoom is lost.
        resetMatrix();
    }

    /** 当前放大倍数（相对原始摆放） */
    private float getScale() {
        // mSupp only receives uniform scales and translations, so its X scale entry equals the
        // current zoom.
        mSupp.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        // 父类构造中也会调到这里，此时字段尚未初始化
        if (mBase == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        // The view must have a width and the drawable a positive intrinsic width, which is used as
        // a divisor below.
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight(), vw = getWidth(), vh = getHeight();
        mBase.reset();
        if (mScaleType == ScaleType.CENTER_CROP || mScaleType == ScaleType.CENTER || mScaleType == ScaleType.CENTER_INSIDE) {
            // For a 400x300 image in an 800x400 view, CENTER_CROP takes max(2, 1.33) = 2 and
            // shifts by (0, -100). CENTER_INSIDE takes min(1, 1.33) = 1 and shifts by (200, 50),
            // so it never enlarges.
            float s = mScaleType == ScaleType.CENTER ? 1f : mScaleType == ScaleType.CENTER_CROP
                    ? Math.max(vw / dw, vh / dh) : Math.min(1f, Math.min(vw / dw, vh / dh));
            mBase.postScale(s, s);
            mBase.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
        } else {
            // FIT_CENTER and any type not named here map to ScaleToFit.CENTER.
            Matrix.ScaleToFit fit = mScaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : mScaleType == ScaleType.FIT_START
                    ? Matrix.ScaleToFit.START : mScaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
            mBase.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), fit);
        }
        // Any zoom or pan is dropped whenever the base placement changes.
        mSupp.reset();
        apply();
    }

    /** 合成矩阵，并限制平移：图片比视图小的方向居中，比视图大的方向不露出空白 */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        // Rebuilt from mBase each time, so mDraw never compounds earlier results.
        mDraw.set(mBase);
        // 回到原始大小时恢复原始摆放
        if (getScale() <= 1f) {
            // At or below 1x the user layer is cleared, so the image returns to its base position.
            mSupp.reset();
            setImageMatrix(mDraw);
            return;
        }
        mDraw.postConcat(mSupp);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDraw.mapRect(mRect);
        // The correction goes into mSupp as well as mDraw, so the next gesture starts from the
        // clamped position.
        float dx = fix(mRect.left, mRect.right, getWidth()), dy = fix(mRect.top, mRect.bottom, getHeight());
        mSupp.postTranslate(dx, dy);
        mDraw.postTranslate(dx, dy);
        setImageMatrix(mDraw);
    }

    private float fix(float start, float end, float size) {
        // With an 800-wide view, content from 100 to 700 fits and moves by (800-600)/2-100 = 0 to
        // stay centred. Content from 20 to 1020 is wider and moves by -20 to close the left gap.
        // Content from -50 to 950 covers the view and needs no move.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a double tap or drag are recognised from
        // the same stream.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大时自己处理拖动，原始大小时让外层ViewPager翻页
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
