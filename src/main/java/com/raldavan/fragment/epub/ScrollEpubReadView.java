/*
 * Extends EPubReadView to recognise a vertical drag and report it as a push-refresh gesture to an
 * OnPullRefreshListener. onInterceptTouchEvent records the down point; once a move is more
 * vertical than horizontal and past touchSlop, it sets pushRefreshing so this view takes the event
 * stream. onTouchEvent then calls onPushStart once and calls onPushRefresh with the distance of
 * each move while the finger stays at least touchSlop below the down point. It calls onPressUp on
 * release. The listener is called only after setPushRefreshEnable(true), and while pushRefreshing
 * is set every event is reported as handled.
 */
package com.raldavan.fragment.epub;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import cn.com.teldadex.reader.widget.EPubReadView;

public class ScrollEpubReadView extends EPubReadView {
    private static final String TAG = ScrollEpubReadView.class.getName();
    /**
     * Set on the first move past touchSlop in onTouchEvent, so onPushStart fires once per gesture;
     * cleared on up or cancel.
     */
    private boolean pushStarted;
    /**
     * Shared by both touch methods: when interception takes over, onTouchEvent measures from the
     * down point recorded in onInterceptTouchEvent.
     */
    float downX;
    float downY;
    float moveX;
    float moveY;
    /**
     * Y of the previous refresh move; 0 marks that no refresh move has happened yet in this
     * gesture.
     */
    float lastPushY;
    private boolean pushRefreshEnabled = false;
    private boolean pushRefreshing;
    private OnPullRefreshListener pullRefreshListener;


    public ScrollEpubReadView(Context context) {
        super(context);
    }

    public ScrollEpubReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEpubReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                float offsetx = Math.abs(moveX - downX);//x偏移量
                float offsety = Math.abs(moveY - downY);//y偏移量
                Log.e(TAG, "action1_move:" + moveY + "--" + offsety + "--" + touchSlop);
                // With a touchSlop of 16, a move of 5px across and 30px down intercepts, while
                // 20px across and 10px down does not.
                if (offsetx < offsety && offsety > touchSlop) {
                    requestDisallowInterceptTouchEvent(true);
                    pushRefreshing = true;
                    result = pushRefreshing || super.onInterceptTouchEvent(ev);
                } else {

                    requestDisallowInterceptTouchEvent(false);
                    result = pushRefreshing || super.onInterceptTouchEvent(ev);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                Log.e(TAG, "action1_down:" + downY);
                result = pushRefreshing || super.onInterceptTouchEvent(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pushRefreshing = false;// 手指松开刷新状态false
                moveY = ev.getRawY();
                Log.e(TAG, "action1_up:" + downY);
                result = pushRefreshing || super.onInterceptTouchEvent(ev);
                break;
            default:
                result = pushRefreshing || super.onInterceptTouchEvent(ev);
                break;
        }


        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                Log.e(TAG, "action_down:" + downX + "--" + downY);
                result = pushRefreshing || super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();
                float offsety = Math.abs(moveY - downY);
                Log.e(TAG, "action_move:initMoveStart" + pushStarted + ",isPushRefresh:" + pushRefreshing + "=>" + moveY + "-" + downY + ">" + touchSlop);
                // The first move past touchSlop in either direction starts the push, even an
                // upward one; only the next branch requires the finger to be below the down point.
                if (!pushStarted && offsety > touchSlop) {
                    pushStarted = true;
                    pushRefreshing = true;
                    requestDisallowInterceptTouchEvent(true);
                    if (pushRefreshEnabled && pullRefreshListener != null) {
                        pullRefreshListener.onPushStart();
                    }
                    result = pushRefreshing || super.onTouchEvent(event);
                } else if (pushRefreshing && (moveY - downY) >= touchSlop) {

                    requestDisallowInterceptTouchEvent(true);// 继续刷新
                    // 判断是否刷新
                    if (pushRefreshEnabled) {
                        if (pullRefreshListener != null) {
                            // On the first refresh move lastPushY is 0, so shift equals moveY and
                            // dy is 0; after that, moving from 500 to 512 reports a dy of 12.
                            float shift = (lastPushY == 0f ? moveY : lastPushY);
                            int dy = (int) (moveY - shift);
                            lastPushY = moveY;

                            pullRefreshListener.onPushRefresh(dy);
                        }
                    }
                    result = pushRefreshing || super.onTouchEvent(event);
                } else {
                    requestDisallowInterceptTouchEvent(false);
                    // The move neither starts nor continues a downward push, so the parent may
                    // intercept again.
                    return pushRefreshing || super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pushStarted = false;
                lastPushY = 0f;
                if (pushRefreshEnabled && pushRefreshing) {
                    if (pullRefreshListener != null) {
                        pullRefreshListener.onPressUp();
                    }
                }
                pushRefreshing = false;// 手指松开刷新状态false
            // Up and cancel fall through here after clearing pushRefreshing, so their result comes
            // from EPubReadView.
            default:
                result = pushRefreshing || super.onTouchEvent(event);
                break;
        }

        return result;
    }


    public void setOnPullRefresh(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnabled = enable;
    }

    public interface OnPullRefreshListener {

        void onPushStart();

        void onPushRefresh(int dy);

        void onPressUp();
    }
}
