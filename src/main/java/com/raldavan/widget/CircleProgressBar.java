/*
 * Draws a ring-shaped progress indicator. The constructor sets up two stroke paints of equal
 * width, and setProgress clamps the value and asks for a redraw. onDraw fits a square into the
 * padded area, paints the full ring, then paints the progress arc over it.
 */
package com.raldavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.com.teldadex.R;

/**
 * Round download progress: a grey ring with an arc in the theme colour growing clockwise from the
 * top, for progress 0 to 100.
 */
public class CircleProgressBar extends View {

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 2.5 dp converted to pixels, e.g. 7.5 px at density 3.
        float strokeWidth = 2.5f * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.base_color));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke, so a stroke centred on the oval's edge stays inside the
        // square instead of being clipped.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square along the longer side; e.g. 100x60 with no padding gives size 60,
        // left 20, top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(arcBounds, ringPaint);
        // Starts at -90 degrees (the top) and sweeps clockwise by 3.6 degrees per point, so
        // progress 25 sweeps 90 degrees.
        canvas.drawArc(arcBounds, -90, 360f * progress / MAX, false, progressPaint);
    }
}
