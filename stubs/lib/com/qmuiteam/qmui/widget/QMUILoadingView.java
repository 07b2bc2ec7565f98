// Replacement for QMUI's com.qmuiteam.qmui.widget.QMUILoadingView: a View drawing twelve fading
// spokes that turn one step every 1/12 s between start() and stop().
package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class QMUILoadingView extends View {

    private static final int LINES = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int step;

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        // No XML attributes are read, so the size stays 32 dp and the colour white, whereas QMUI
        // reads both from attributes.
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Spinning starts only when start() is called, whereas QMUI's view also starts itself when it
     * is attached to a window.
     */
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, LINES - 1);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    step = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!animator.isStarted()) animator.start();
    }

    public void stop() {
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(size / 12);
        canvas.save();
        canvas.rotate(step * 360f / LINES, cx, cy);
        for (int i = 0; i < LINES; i++) {
            paint.setAlpha(255 * (i + 1) / LINES);
            canvas.drawLine(cx, cy - size / 2 + size / 12, cx, cy - size / 4, paint);
            canvas.rotate(360f / LINES, cx, cy);
        }
        canvas.restore();
    }
}
