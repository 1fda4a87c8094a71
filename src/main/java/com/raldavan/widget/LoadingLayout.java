/*
 * Builds the header of a pull-to-refresh view and switches its label, arrow and progress bar
 * between the pull, release and refreshing states. The label, arrow image and progress bar are
 * inflated into this frame. animateToRelease rotates the arrow to -180 degrees about its center,
 * and animateToPull rotates it back to 0, each over 150 ms and holding its end angle.
 * showRefreshing swaps the arrow for the progress bar, and showPull swaps them back. The three
 * label strings are plain fields read at each state change, so the setters take effect only at the
 * next state call.
 */
package com.raldavan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.teldadex.R;

public class LoadingLayout extends FrameLayout {

    /**
     * Length in milliseconds of both arrow rotations.
     */
    static final int ROTATE_DURATION = 150;

    private final Animation flipDownAnimation, flipUpAnimation;

    private final ImageView arrowImage;
    private final ProgressBar progressBar;
    private final TextView label;

    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        // With this frame passed as the root, inflate attaches the layout to it and returns this
        // frame itself, so the lookups search the inflated children.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        label = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressBar = header.findViewById(R.id.pull_to_refresh_progress);;

        final Interpolator interpolator = new LinearInterpolator();
        flipDownAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(ROTATE_DURATION);
        // Fill-after keeps the arrow at its final angle once the rotation ends, so it stays
        // flipped until the next animation or clearAnimation.
        flipDownAnimation.setFillAfter(true);

        flipUpAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(ROTATE_DURATION);
        flipUpAnimation.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // 模式 2 使用向上箭头，其余使用向下箭头
        switch (mode) {
            case 2:
                arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;
            default:
                arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }
    }

    public void animateToPull() {
        label.setText(pullLabel);
        // Clearing first replaces a flip still in progress instead of stacking on it.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(flipUpAnimation);
    }

    public void showRefreshing() {
        label.setText(refreshingLabel);
        arrowImage.clearAnimation();
        // INVISIBLE keeps the arrow's space in the layout while the progress bar shows in its
        // place.
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void animateToRelease() {
        label.setText(releaseLabel);
        arrowImage.clearAnimation();
        arrowImage.startAnimation(flipDownAnimation);
    }

    /**
     * No animation is started here, so after showRefreshing has cleared the rotation the arrow
     * reappears unrotated.
     */
    public void showPull() {
        label.setText(pullLabel);
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only stores the text; the visible label changes at the next state call.
     */
    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }
}
