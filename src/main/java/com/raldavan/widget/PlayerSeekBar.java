/*
 * Swaps the seek bar's thumb for a RotateDrawable driven by an endlessly repeating animator while
 * loading is set, and puts the saved thumb back when loading is cleared. The animator is cancelled
 * on detach and restarted on attach if loading is still on, so it runs only while the view is in a
 * window.
 */
package com.raldavan.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import cn.com.teldadex.R;

/**
 * Play position bar whose thumb turns into a spinning loading icon while the audio is loading.
 */
public class PlayerSeekBar extends AppCompatSeekBar {

    private Drawable normalThumb;
    private RotateDrawable loadingThumb;
    private ObjectAnimator loadingAnimator;
    private boolean loading;

    public PlayerSeekBar(Context context) {
        super(context);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoading(boolean loading) {
        // Repeating the current state is a no-op; without this check a second setLoading(true)
        // would save the loading thumb as normalThumb and never restore the real one.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            if (loadingThumb == null) {
                loadingThumb = new RotateDrawable();
                loadingThumb.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.play_plybar_btn_loading));
                loadingThumb.setFromDegrees(0f);
                loadingThumb.setToDegrees(360f);
                // Level runs 0 to 10000, which RotateDrawable maps onto 0 to 360 degrees, so each
                // 1000 ms cycle is one full turn at constant speed.
                loadingAnimator = ObjectAnimator.ofInt(loadingThumb, "level", 0, 10000);
                loadingAnimator.setDuration(1000);
                loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                loadingAnimator.setInterpolator(new LinearInterpolator());
                // Each frame invalidates the bar so the new rotation is drawn.
                loadingAnimator.addUpdateListener(animation -> invalidate());
            }
            normalThumb = getThumb();
            setThumb(loadingThumb);
            loadingAnimator.start();
        } else {
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
            setThumb(normalThumb);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading && loadingAnimator != null && !loadingAnimator.isStarted()) {
            loadingAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
