/*
 * ViewPager that can cap navigation at a limit page and report flings beyond the first or last
 * page. setLimitScreen sets the cap, where -1 means no limit. Both setCurrentItem overloads clamp
 * to the cap and tell the listener. Once on or past the cap, dispatchTouchEvent swallows leftward
 * drags. Every touch event is also fed to a GestureDetector whose FlingListener reports horizontal
 * flings on the first or last page through BoundScrollCallBack. IllegalArgumentException thrown by
 * the pager's touch handling is printed, and the event is reported as unhandled.
 */
package com.raldavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class RaldavanViewPager extends ViewPager {

    public interface ScreenLimitReachListener {
        void onScreenLimitReached(int currentScreen);
    }

    public interface BoundScrollCallBack {
        int EDGE_LEFT = 0;
        int EDGE_RIGHT = 1;
        void onBoundScroll(int edge);
    }

    /**
     * An ACTION_UP counts as a forward swipe only when the finger ends more than 30 px left of the
     * last recorded x.
     */
    private static final int SWIPE_THRESHOLD = -30;

    /**
     * -1 disables every limit check; any other value is the highest page index that can be
     * reached.
     */
    private int limitScreen = -1;
    private ScreenLimitReachListener screenLimitListener;

    private float lastTouchX;

    private final int defaultFlag = 0;
    private final GestureDetector gestureDetector;
    private BoundScrollCallBack boundScrollListener;

    public RaldavanViewPager(Context context) {
        super(context);
        gestureDetector = new GestureDetector(getContext(), new FlingListener());
    }

    public RaldavanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), new FlingListener());
    }

    private void notifyBoundScroll(int dir) {
        if (boundScrollListener != null) {
            boundScrollListener.onBoundScroll(dir);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // 不允许越过限制页
        if (limitScreen != -1) {
            // A request for the limit page itself also notifies the listener. For example, with
            // limit 3, a request for 5 tells the listener 3 and then moves to page 3.
            if (item >= limitScreen) {
                if (screenLimitListener != null) {
                    screenLimitListener.onScreenLimitReached(limitScreen);
                }
                item = limitScreen;
            }
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first, including ones swallowed below, so fling callbacks
        // fire even when paging is blocked.
        gestureDetector.onTouchEvent(ev);
        if (limitScreen == -1) {
            // IllegalArgumentException from the pager is printed and the event is reported as unhandled.
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            // 到达限制页后拦截向后翻页的滑动
            if (getCurrentItem() >= limitScreen) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = ev.getX();
                        return super.dispatchTouchEvent(ev);
                    case MotionEvent.ACTION_MOVE:
                        // A leftward move is consumed and never reaches the pager, and lastTouchX
                        // is not updated, so later moves are compared against the last rightward
                        // or down position.
                        if ((ev.getX() - lastTouchX) < 0) {
                            return true;
                        }
                        lastTouchX = ev.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: lastTouchX 200 and release at 160 give -40, which is below -30,
                        // so the listener fires and the release is consumed. This happens only
                        // when the current page equals the limit exactly.
                        if ((ev.getX() - lastTouchX) < SWIPE_THRESHOLD) {
                            if (getCurrentItem() == limitScreen) {
                                if (screenLimitListener != null) {
                                    screenLimitListener.onScreenLimitReached(getCurrentItem());
                                }
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return super.dispatchTouchEvent(ev);
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setBoundScrollCallBack(BoundScrollCallBack callBack) {
        boundScrollListener = callBack;
    }

    /**
     * Same clamping as the two-argument overload, for callers that use the default scroll
     * behaviour.
     */
    @Override
    public void setCurrentItem(int item) {
        if (limitScreen != -1) {
            if (item >= limitScreen) {
                if (screenLimitListener != null) {
                    screenLimitListener.onScreenLimitReached(limitScreen);
                }
                item = limitScreen;
            }
        }
        super.setCurrentItem(item);
    }

    public void setLimitScreen(int limitScreen) {
        this.limitScreen = limitScreen;
    }

    public void setScreenLimitReachListener(ScreenLimitReachListener screenLimitListener) {
        this.screenLimitListener = screenLimitListener;
    }

    private class FlingListener extends GestureDetector.SimpleOnGestureListener {

        private final int minFlingDistance = 20;
        private final int maxFlingDistance = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 以纵向为主的滑动不处理
            if (Math.abs(e2.getRawY() - e1.getRawY()) > ViewConfiguration.getTouchSlop()
                    && Math.abs(e2.getRawY() - e1.getRawY()) > Math.abs(e2.getRawX() - e1.getRawX())) {
                return true;
            }
            // A rightward fling on page 0 reports EDGE_RIGHT. A leftward fling on the last adapter
            // page reports EDGE_LEFT. Both need a non-null adapter and listener.
            if (e2.getRawX() - e1.getRawX() > ViewConfiguration.getTouchSlop()) {
                if (boundScrollListener != null && getAdapter() != null && getCurrentItem() == 0) {
                    boundScrollListener.onBoundScroll(BoundScrollCallBack.EDGE_RIGHT);
                }
            }
            if (e1.getRawX() - e2.getRawX() > ViewConfiguration.getTouchSlop()) {
                if (boundScrollListener != null && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
                    boundScrollListener.onBoundScroll(BoundScrollCallBack.EDGE_LEFT);
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
