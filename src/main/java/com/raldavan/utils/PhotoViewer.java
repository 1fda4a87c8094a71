/*
 * Shows an image full screen over a container, animating it out of and back into the on-screen
 * rectangle of its thumbnail. showBitmap and showUrl first run computeLayout, which stores the
 * rectangle, the start scale and the offset from the screen center in fields; openViewer and
 * dismiss read those fields to build mirror-image scale and translation animations. The shown flag
 * blocks a second open while the overlay exists and is cleared only when the closing animation
 * ends. A translucent background layer holds the PhotoView, and taps on either can close the
 * viewer.
 */
package com.raldavan.utils;

import com.raldavan.config.AppHelper;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import cn.com.teldadex.GlideHelper;

public class PhotoViewer {
    private final Activity activity;
    private final ViewGroup container;
    private RelativeLayout backgroundLayout;
    private PhotoView photoView;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int width;
    private int height;
    /**
     * Distance from the thumbnail's center to the screen center; the animations start or end at
     * minus this value so the full-size view sits over the thumbnail.
     */
    private float offsetX;
    private float offsetY;
    private boolean shown = false;
    /**
     * Thumbnail size over screen size along the axis chosen by orientation; the start scale when
     * opening and the end scale when closing.
     */
    private float scaleRatio;

    public PhotoViewer(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * True when the window carries FLAG_FULLSCREEN, which decides whether computeLayout adds the
     * status bar height.
     */
    private boolean isFullscreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private void openViewer(Bitmap bitmap, String url) {
        shown = true;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.END_OF);
        params2.addRule(RelativeLayout.END_OF);

        backgroundLayout = new RelativeLayout(container.getContext());
        backgroundLayout.setBackgroundColor(0x88000000);
        photoView = new PhotoView(container.getContext());
        container.addView(backgroundLayout, params);
        backgroundLayout.addView(photoView, params2);

        // With no URL the given bitmap is shown directly; otherwise the URL is loaded into the
        // view through GlideHelper and the bitmap is ignored.
        if (TextUtils.isEmpty(url)) {
            BitmapDrawable drawable = new BitmapDrawable(container.getContext().getResources(), bitmap);
            photoView.setImageDrawable(drawable);
            photoView.setImageBitmap(bitmap);
        } else {
            GlideHelper.with(activity).load(url).into(photoView);
        }
        int duration = 520;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Animation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(duration);
                backgroundLayout.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setTarget(photoView);
        // Scale runs from the thumbnail ratio up to 1 while translation runs from minus the offset
        // to 0, so the image grows out of the thumbnail's position into the screen center; the
        // background fade above lasts the same duration.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(photoView, "scaleX", scaleRatio, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(photoView, "scaleY", scaleRatio, 1f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(photoView, "translationX", 0 - offsetX, 0);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(photoView, "translationY", 0 - offsetY, 0);
        animatorSet.setDuration(duration);
        animatorSet.playTogether(anim1, anim2, anim3, anim4);
        animatorSet.start();

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A tap on a zoomed image first animates back to scale 1; only a tap at scale 1 closes the
        // viewer.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (photoView.getScale() != 1) {
                    photoView.setScale(1f, true);
                } else {
                    dismiss();
                }
            }
        });
    }

    private void computeLayout(int left, int top, int right, int bottom) {
        this.left = left;
        // The stored top is pushed down by 24 pixels, plus the status bar height when not
        // fullscreen; the height below uses the unshifted top parameter, so only the vertical
        // offset sees this shift.
        this.top = top + (isFullscreen() ? 24 : 24 + AppHelper.getStatusBarHeight(this.activity));
        this.right = right;
        this.bottom = bottom;
        float scrW = getScreenWidth();
        float scrH = getScreenHeight();
        this.width = this.right - this.left;
        this.height = this.bottom - top;

        // Portrait matches widths and landscape matches heights, e.g. a 540-wide thumbnail on a
        // 1080-wide portrait screen gives scaleRatio 0.5.
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.scaleRatio = this.width / scrW;
        } else {
            this.scaleRatio = this.height / scrH;
        }

        // Example: a fullscreen 1080x1920 screen and a thumbnail at left 100, top 300, right 640,
        // bottom 600 give width 540, height 300, stored top 324, offsetX 540 - 270 - 100 = 170 and
        // offsetY 960 - 150 - 324 = 486.
        this.offsetY = scrH / 2 - (float) this.height / 2 - (float) this.top;
        this.offsetX = scrW / 2 - (float) this.width / 2 - (float) this.left;
    }

    private void fitImageToScreen(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int screenW = this.getScreenWidth();
        int screenH = this.getScreenHeight();
        float scrRatioW = screenW / w;
        float scrRatioH = screenH / h;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        if (scrRatioH > scrRatioW) {
            params.height = (int) (h * scrRatioW);
            params.width = screenW;
        } else {
            params.height = screenH;
            params.width = (int) (w * scrRatioH);
        }
        params.addRule(RelativeLayout.END_OF);
        photoView.setLayoutParams(params);
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Plays the opening animation in reverse, shrinking and shifting the image back onto the
     * rectangle from the last computeLayout call while the background fades out.
     */
    public void dismiss() {
        int duration = 520;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Animation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(duration);
                backgroundLayout.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Views are removed and shown cleared only once the animation ends, so a show call
                // during the fade-out does not open a second overlay.
                container.removeView(backgroundLayout);
                container.removeView(photoView);
                shown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setTarget(photoView);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(photoView, "scaleX", 1f, scaleRatio);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(photoView, "scaleY", 1f, scaleRatio);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(photoView, "translationX", 0, 0 - offsetX);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(photoView, "translationY", 0, 0 - offsetY);

        animatorSet.setDuration(duration);
        animatorSet.playTogether(anim1, anim2, anim3, anim4);
        animatorSet.start();
    }

    @SuppressWarnings("deprecation")
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) container.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    @SuppressWarnings("deprecation")
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) container.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * Recomputes the layout even when already showing, so a later dismiss animates to the newest
     * rectangle; the null URL makes openViewer use the bitmap.
     */
    public void showBitmap(Bitmap bitmap, int imageLeft, int imageTop, int imageRight, int imageBottom) {
        computeLayout(imageLeft, imageTop, imageRight, imageBottom);
        if (!shown) {
            openViewer(bitmap, null);
        }
    }

    /**
     * Passes a null bitmap, so the image comes only from the URL; an empty URL leaves the view
     * without an image.
     */
    public void showUrl(final String url, int imageLeft, int imageTop, int imageRight, int imageBottom) {
        computeLayout(imageLeft, imageTop, imageRight, imageBottom);
        if (!shown) {
            openViewer(null, url);
        }
    }

}
