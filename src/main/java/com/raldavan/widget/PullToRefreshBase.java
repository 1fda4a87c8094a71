/*
 * Keeps a LoadingLayout header hidden above the top edge with a negative top padding equal to its
 * measured height, and reveals it by scrolling this container to negative y. Touches flow through
 * onInterceptTouchEvent, which claims a downward vertical drag once isReadyForPull allows it, and
 * onTouchEvent, which follows the finger and moves the state from reset to pull-to-refresh to
 * release-to-refresh. Lifting the finger in the last state starts the refresh and calls the
 * listener; any other lift slides the header back. While refreshing, both touch methods decline,
 * so touches reach the refreshable view until onRefreshComplete resets the header.
 */
package com.raldavan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.teldadex.R;

/**
 * Vertical container of a pull header (LoadingLayout) above a refreshable view. Pulling down while
 * the view is at its top reveals the header; releasing past the header's height starts a refresh
 * and calls OnRefreshListener until onRefreshComplete is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Finger travel is divided by this, so the header moves half as far as the finger.
     */
    static final float FRICTION = 2.0f;
    static final int SCROLL_DURATION = 200;

    /**
     * Header modes of LoadingLayout: 1 pulls down from the top.
     */
    static final int MODE_PULL_DOWN_TO_REFRESH = 1;

    /**
     * Touch handling states; STATE_REFRESHING holds from startRefreshing until onRefreshComplete.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL_TO_REFRESH = 1;
    static final int STATE_RELEASE_TO_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final int touchSlop;
    /**
     * Measured once in the constructor; it is also the pull distance, after friction, that arms a
     * refresh.
     */
    private int headerHeight;

    private int state = STATE_RESET;
    private boolean beingDragged;
    private float initialX, initialY;
    private ValueAnimator scrollAnimator;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerLayout = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH,
                context.getString(R.string.pull_to_refresh_release_label),
                context.getString(R.string.pull_to_refresh_pull_label),
                context.getString(R.string.str_loading));
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.showPull();

        // The subclass override runs before the subclass's own field initializers, so
        // createRefreshableView must not rely on its fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // The header is measured once and then kept above the top edge by a negative padding.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Builds the view that scrolls its content and is refreshed.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its first item at the top, so a pull down may start.
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * True while a refresh started by a pull is running, i.e. between the release and
     * onRefreshComplete.
     */
    public final boolean isReadyToRefresh() {
        return state == STATE_REFRESHING;
    }

    /**
     * Stops the header's refreshing indicator; the header stays open until onRefreshComplete.
     */
    public final void stopRefresh() {
        headerLayout.showPull();
    }

    /**
     * Ends the refresh: the header goes back to its pull look and slides out of sight.
     */
    public final void onRefreshComplete() {
        // Calling it with no refresh or pull in progress does nothing.
        if (state != STATE_RESET) {
            resetHeader();
        }
    }

    private void resetHeader() {
        state = STATE_RESET;
        beingDragged = false;
        headerLayout.showPull();
        smoothScrollTo(0);
    }

    private void startRefreshing() {
        state = STATE_REFRESHING;
        headerLayout.showRefreshing();
        // Scrolling to minus headerHeight leaves the whole header in view while refreshing,
        // wherever the finger left it.
        smoothScrollTo(-headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void smoothScrollTo(int y) {
        // Cancelling first keeps an earlier animation from fighting the new one; no animator is
        // made when the view is already at y.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        scrollAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                float dx = event.getX() - initialX;
                // Claims the gesture only for a downward move past the touch slop that is more
                // vertical than horizontal and starts at the content's top; taps, upward drags and
                // sideways drags stay with the children.
                if (!beingDragged && dy > touchSlop && Math.abs(dy) > Math.abs(dx) && isReadyForPull()) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                // Claims DOWN only when a pull is possible; returning false here means no further
                // events of this gesture arrive.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    float dy = event.getY() - initialY;
                    if (dy > touchSlop && isReadyForPull()) {
                        beingDragged = true;
                    } else {
                        return false;
                    }
                }
                // Pull is measured from the DOWN point, not from where the slop was passed.
                // Dragging 300 px gives round(300 / 2) = 150, which is past the threshold for a
                // 120 px header; moving back above the start gives 0.
                int pull = Math.round(Math.max(0, event.getY() - initialY) / FRICTION);
                scrollTo(0, -pull);
                // The state checks make each header animation start once per threshold crossing
                // instead of on every move.
                if (state != STATE_PULL_TO_REFRESH && pull < headerHeight) {
                    state = STATE_PULL_TO_REFRESH;
                    headerLayout.animateToPull();
                } else if (state != STATE_RELEASE_TO_REFRESH && pull >= headerHeight) {
                    state = STATE_RELEASE_TO_REFRESH;
                    headerLayout.animateToRelease();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // A release in STATE_RELEASE_TO_REFRESH starts the refresh; any shorter pull,
                    // or a cancel, slides the header away.
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        resetHeader();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
