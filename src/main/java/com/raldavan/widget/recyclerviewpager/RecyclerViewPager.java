package com.raldavan.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that pages through its items like a ViewPager (with a LinearLayoutManager, in its
 * orientation): after a drag it settles with a page's start at the list's start. A drag further
 * than triggerOffset of a page, or a fling, moves one page (a fling goes further in proportion to
 * flingFactor). Every settled gesture is reported to the OnPageChangedListeners with the page it
 * started on and the page it ended on, which may be the same one.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    /**
     * The page shown when the list last came to rest.
     */
    private int currentPosition;
    /**
     * The page under the finger when the current (or last) gesture began.
     */
    private int downIndex;
    private boolean dragging;
    private int targetPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Share of a page (0..1) a drag must cover to move to the next or previous page.
     */
    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    /**
     * How strongly fling speed adds pages beyond the first; 0 makes every fling move one page.
     */
    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    public int getCurrentDownIndex() {
        return downIndex;
    }

    private boolean isVertical() {
        LayoutManager lm = getLayoutManager();
        return lm == null || lm.canScrollVertically();
    }

    private int pageCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    private int clampPage(int page) {
        return Math.max(0, Math.min(page, pageCount() - 1));
    }

    /**
     * Distance of the page's start from the list's start, negative when it has moved past it.
     */
    private int pageStartOffset(View page) {
        LayoutManager lm = getLayoutManager();
        LayoutParams lp = (LayoutParams) page.getLayoutParams();
        if (isVertical()) {
            return lm.getDecoratedTop(page) - lp.topMargin - getPaddingTop();
        }
        return lm.getDecoratedLeft(page) - lp.leftMargin - getPaddingLeft();
    }

    private int pageSize(View page) {
        LayoutManager lm = getLayoutManager();
        LayoutParams lp = (LayoutParams) page.getLayoutParams();
        if (isVertical()) {
            return lm.getDecoratedMeasuredHeight(page) + lp.topMargin + lp.bottomMargin;
        }
        return lm.getDecoratedMeasuredWidth(page) + lp.leftMargin + lp.rightMargin;
    }

    private int findRestingPage() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            if (first != NO_POSITION) {
                View view = lm.findViewByPosition(first);
                if (view != null && -pageStartOffset(view) > pageSize(view) / 2) {
                    first++;
                }
                return clampPage(first);
            }
        }
        return clampPage(currentPosition);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            if (targetPosition != NO_POSITION) {
                finishPage(targetPosition);
            }
            dragging = true;
            targetPosition = NO_POSITION;
            currentPosition = clampPage(currentPosition);
            downIndex = currentPosition;
        } else if (state == SCROLL_STATE_IDLE) {
            if (dragging) {
                // Released without a fling: the drag distance decides the page.
                dragging = false;
                scrollToPage(pageAfterDrag());
            } else if (targetPosition != NO_POSITION) {
                finishPage(targetPosition);
            } else {
                currentPosition = findRestingPage();
            }
        }
    }

    private int pageAfterDrag() {
        LayoutManager lm = getLayoutManager();
        View page = lm == null ? null : lm.findViewByPosition(downIndex);
        if (page == null) {
            return findRestingPage();
        }
        int offset = pageStartOffset(page);
        int trigger = (int) (pageSize(page) * triggerOffset);
        if (offset < -trigger) {
            return clampPage(downIndex + 1);
        } else if (offset > trigger) {
            return clampPage(downIndex - 1);
        }
        return downIndex;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!dragging || pageCount() == 0 || getLayoutManager() == null) {
            return super.fling(velocityX, velocityY);
        }
        int velocity = isVertical() ? velocityY : velocityX;
        if (Math.abs(velocity) < getMinFlingVelocity()) {
            return false;
        }
        dragging = false;
        View page = getLayoutManager().findViewByPosition(downIndex);
        int size = page != null && pageSize(page) > 0 ? pageSize(page) : (isVertical() ? getHeight() : getWidth());
        int extra = size > 0 ? (int) (Math.abs(velocity) * flingFactor / size) : 0;
        int step = velocity > 0 ? 1 + extra : velocity < 0 ? -1 - extra : 0;
        scrollToPage(clampPage(downIndex + step));
        return true;
    }

    private void scrollToPage(int page) {
        targetPosition = page;
        LayoutManager lm = getLayoutManager();
        View view = lm == null ? null : lm.findViewByPosition(page);
        if (lm == null || (view != null && pageStartOffset(view) == 0)) {
            // Already in place: no scroll runs, so no idle state would report it.
            finishPage(page);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(page);
        lm.startSmoothScroll(scroller);
    }

    private void finishPage(int page) {
        targetPosition = NO_POSITION;
        currentPosition = page;
        int oldPosition = downIndex;
        for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
            listener.onPageChanged(oldPosition, page);
        }
    }
}
