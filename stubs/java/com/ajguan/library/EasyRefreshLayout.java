// Stand-in for EasyRefreshLayout (com.ajguan.library), not served by any registry: a layout wrapping one
// content child, with pull-down-to-refresh and load-more at the end of the content.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private final ProgressBar headerView;
    private final ProgressBar footerView;
    private View contentView;
    private LoadModel loadMoreModel = LoadModel.COMMON_MODEL;
    private boolean enablePullToRefresh = true;
    private boolean refreshing;
    private boolean loading;
    /** Set by loadNothing: no further load-more until the load view is closed. */
    private boolean noMoreData;
    private float downY;
    private float lastY;
    private boolean dragging;
    private float pullOffset;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContentView();
            if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footerView = new ProgressBar(context);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private View getContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        headerView.bringToFront();
        footerView.bringToFront();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    public void addEasyEvent(EasyEvent event) {
        if (event != null && !events.contains(event)) {
            events.add(event);
        }
    }

    public void setLoadMoreModel(LoadModel model) {
        loadMoreModel = model == null ? LoadModel.NONE : model;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows or hides the refresh state without telling the listeners. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        if (!refreshing) {
            resetContent();
        }
    }

    /** Starts a refresh as if the user had pulled: shows the header and tells the listeners. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        setRefreshing(true);
        noMoreData = false;
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onRefreshing();
        }
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        loading = false;
        footerView.setVisibility(GONE);
    }

    public void loadMoreFail() {
        loading = false;
        footerView.setVisibility(GONE);
    }

    /** Ends the load with nothing new; load-more stays off until closeLoadView. */
    public void loadNothing() {
        loading = false;
        noMoreData = true;
        footerView.setVisibility(GONE);
    }

    public void closeLoadView() {
        loading = false;
        noMoreData = false;
        footerView.setVisibility(GONE);
    }

    private void startLoadMore() {
        if (loading || refreshing || noMoreData || loadMoreModel != LoadModel.COMMON_MODEL) {
            return;
        }
        loading = true;
        footerView.setVisibility(VISIBLE);
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onLoadMore();
        }
    }

    private void resetContent() {
        pullOffset = 0;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content != null && !refreshing && !loading) {
                    if (dy > touchSlop && enablePullToRefresh && !content.canScrollVertically(-1)) {
                        dragging = true;
                        lastY = ev.getY();
                        return true;
                    }
                    if (dy < -touchSlop && !content.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullOffset = Math.max(0, pullOffset + (ev.getY() - lastY) / 2);
                lastY = ev.getY();
                if (content != null) {
                    content.setTranslationY(pullOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean trigger = pullOffset > headerView.getLayoutParams().height;
                resetContent();
                if (trigger && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoRefresh();
                }
                return true;
            default:
                return true;
        }
    }
}
