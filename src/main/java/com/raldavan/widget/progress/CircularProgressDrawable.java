/*
 * Draws a rotating arc driven by three ValueAnimators that share the fields draw reads.
 * rotationAnimator sets the base angle. sweepAnimator switches on each repeat between a growth
 * phase and a shrink phase that change sweep and the start offsets. endAnimator shrinks the arc to
 * nothing. start resets all state and runs the first two animators. progressiveStop only sets a
 * flag, which the sweep animator checks when a shrink ends before handing over to endAnimator;
 * when endAnimator finishes it calls stop and then the OnEndListener.
 */
package com.raldavan.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate spinner: an arc that turns round while it grows from the minimum to the maximum
 * sweep angle and shrinks back, moving on to the next colour at each growth. progressiveStop lets
 * the arc shrink away before the animation stops.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    public interface OnEndListener {
        void onEnd(CircularProgressDrawable drawable);
    }

    /**
     * Base durations in milliseconds, divided by the speed factors; for example, rotationSpeed 2
     * makes one turn take 1000 ms.
     */
    private static final int ROTATION_DURATION = 2000;
    private static final int SWEEP_DURATION = 600;
    private static final int END_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int[] colors;
    private final float strokeWidth;
    private final int minSweepAngle;
    private final int maxSweepAngle;

    private final ValueAnimator rotationAnimator;
    private final ValueAnimator sweepAnimator;
    private final ValueAnimator endAnimator;

    /**
     * Index into colors of the colour in use; it moves on after each shrink and wraps round.
     */
    private int colorIndex;
    private float rotation;
    private float sweep;
    /**
     * Added to the start angle each time the arc shrinks, so it does not jump back.
     */
    private float startOffset;
    /**
     * How far the start angle has moved during the current shrink.
     */
    private float startOffsetDuringShrink;
    /**
     * True while the arc grows and false while it shrinks; it flips on each repeat of
     * sweepAnimator.
     */
    private boolean appearing = true;
    private boolean running;
    /**
     * Set by progressiveStop but acted on only when a shrink phase ends, so the arc first comes
     * down to its minimum sweep.
     */
    private boolean stopRequested;
    private OnEndListener onEndListener;

    private CircularProgressDrawable(int[] colors, float strokeWidth, float sweepSpeed, float rotationSpeed,
                                     int minSweepAngle, int maxSweepAngle) {
        this.colors = colors;
        this.strokeWidth = strokeWidth;
        this.minSweepAngle = minSweepAngle;
        this.maxSweepAngle = maxSweepAngle;
        // The arc starts at its minimum sweep, which matches the start of a growth phase.
        this.sweep = minSweepAngle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colors[0]);

        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // The cast to long truncates, so a speed of 3 gives 666 ms.
        rotationAnimator.setDuration((long) (ROTATION_DURATION / rotationSpeed));
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });

        sweepAnimator = ValueAnimator.ofFloat(0f, 1f);
        sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // One phase, growth or shrink, lasts this long, so a full grow-and-shrink cycle takes
        // twice as long: 1200 ms at speed 1.
        sweepAnimator.setDuration((long) (SWEEP_DURATION / sweepSpeed));
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            int range = maxSweepAngle - minSweepAngle;
            if (appearing) {
                sweep = minSweepAngle + fraction * range;
            } else {
                // While the arc shrinks, its start moves forward by as much as the sweep loses, so
                // the leading end stays put and only the tail is pulled in. Example with min 20
                // and max 300: at fraction 0.5 the sweep is 160 and the start has moved 140, so
                // the end stays 300 degrees past the base.
                float shrunk = fraction * range;
                sweep = maxSweepAngle - shrunk;
                startOffsetDuringShrink = shrunk;
            }
            invalidateSelf();
        });
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (!appearing) {
                    // By now the shrink has moved the start by the full range. That amount is
                    // folded into startOffset and the per-shrink part is reset, so the drawn start
                    // does not jump. With a range of 280, startOffset goes 0, then 280, then 200
                    // over two shrinks.
                    startOffset = (startOffset + (maxSweepAngle - minSweepAngle)) % 360;
                    startOffsetDuringShrink = 0;
                    if (stopRequested) {
                        // The stop takes over here, while the sweep sits at its minimum; returning
                        // skips both the colour change and the phase flip.
                        sweepAnimator.cancel();
                        endAnimator.start();
                        return;
                    }
                    colorIndex = (colorIndex + 1) % CircularProgressDrawable.this.colors.length;
                    // setColor also replaces alpha, so the alpha set through setAlpha is saved and
                    // put back.
                    int alpha = paint.getAlpha();
                    paint.setColor(CircularProgressDrawable.this.colors[colorIndex]);
                    paint.setAlpha(alpha);
                }
                appearing = !appearing;
            }
        });

        // Runs from 1 to 0 and scales the minimum sweep down to nothing while rotationAnimator
        // keeps turning.
        endAnimator = ValueAnimator.ofFloat(1f, 0f);
        endAnimator.setDuration(END_DURATION);
        endAnimator.setInterpolator(new LinearInterpolator());
        endAnimator.addUpdateListener(animation -> {
            sweep = minSweepAngle * (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling a running animator also reaches onAnimationEnd; the flag limits
                // stopping and notifying to runs that progressiveStop began.
                if (!stopRequested) {
                    return;
                }
                stop();
                if (onEndListener != null) {
                    onEndListener.onEnd(CircularProgressDrawable.this);
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // The drawn start adds the rotation, the offset banked from earlier shrinks and the
        // movement so far in the current shrink; sweep is the arc length in degrees.
        float start = rotation + startOffset + startOffsetDuringShrink;
        canvas.drawArc(arcBounds, start, sweep, false, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A stroke is centred on its path, so insetting by half the stroke width plus half a pixel
        // keeps it inside the bounds; a stroke of 8 gives an inset of 4.5.
        float inset = strokeWidth / 2f + 0.5f;
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // A second start while running is ignored, so running animators are not restarted.
        if (running) {
            return;
        }
        running = true;
        stopRequested = false;
        appearing = true;
        sweep = minSweepAngle;
        startOffset = 0;
        startOffsetDuringShrink = 0;
        colorIndex = 0;
        // Resets to the first colour and keeps alpha, as the repeat listener does.
        int alpha = paint.getAlpha();
        paint.setColor(colors[0]);
        paint.setAlpha(alpha);
        rotationAnimator.start();
        sweepAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Cancelling leaves the fields as they were, so the redraw shows the last arc until the
        // next start resets them.
        rotationAnimator.cancel();
        sweepAnimator.cancel();
        endAnimator.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Lets the current sweep finish shrinking, then fades the arc out and stops.
     */
    public void progressiveStop() {
        progressiveStop(null);
    }

    public void progressiveStop(OnEndListener listener) {
        // Later calls are ignored until the drawable is restarted, so the first listener given is
        // the one called.
        if (!running || stopRequested) {
            return;
        }
        onEndListener = listener;
        stopRequested = true;
    }

    public static class Builder {
        private int[] colors;
        private float strokeWidth;
        private float sweepSpeed = 1f;
        private float rotationSpeed = 1f;
        /**
         * Sweep limits in degrees; the drawable animates between them.
         */
        private int minSweepAngle = 20;
        private int maxSweepAngle = 300;

        public Builder(Context context) {
            this(context, false);
        }

        /**
         * editMode is for the layout preview, where only these built-in defaults are used.
         */
        public Builder(Context context, boolean editMode) {
            // The default stroke is 4 density-independent pixels, which is 8 px at density 2.
            strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
            colors = new int[]{0xFF2F7CF6};
        }

        /**
         * Replaces any colour list with this single colour.
         */
        public Builder color(int color) {
            colors = new int[]{color};
            return this;
        }

        /**
         * The array is stored as given and must hold at least one colour, because the drawable
         * begins with colors[0].
         */
        public Builder colors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            this.sweepSpeed = sweepSpeed;
            return this;
        }

        public Builder rotationSpeed(float rotationSpeed) {
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        public Builder minSweepAngle(int minSweepAngle) {
            this.minSweepAngle = minSweepAngle;
            return this;
        }

        public Builder maxSweepAngle(int maxSweepAngle) {
            this.maxSweepAngle = maxSweepAngle;
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(colors, strokeWidth, sweepSpeed, rotationSpeed,
                    minSweepAngle, maxSweepAngle);
        }
    }
}
