/*
 * Hosts one RecyclerView, with a paging LinearLayoutManager and a PagerSnapHelper, sized to this
 * view's padding box. A scroll listener turns RecyclerView events into page callbacks: each scroll
 * reports the first visible page and its fractional offset, and coming to rest makes the snapped
 * page current. currentItem and lastSelectedItem are shared by that listener and
 * setCurrentItemLimited so the same page is not reported again, and setAdapter resets them. Touch
 * handling can be switched off, and an offscreen limit widens the laid-out area on both sides.
 */
package cn.com.teldadex.reader.widget.pager2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager that shows one full-size RecyclerView item per page. The RecyclerView, its layout
 * manager and the snap helper are open to subclasses, which walk the laid-out pages directly.
 * Page changes are reported through OnPageChangeCallback.
 */
public class NestedPagerView extends ViewGroup {
    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;

    public static final int SCROLL_STATE_IDLE = RecyclerView.SCROLL_STATE_IDLE;
    public static final int SCROLL_STATE_DRAGGING = RecyclerView.SCROLL_STATE_DRAGGING;
    public static final int SCROLL_STATE_SETTLING = RecyclerView.SCROLL_STATE_SETTLING;

    /**
     * No extra pages are laid out beyond what the layout manager needs to fill the view.
     */
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    /**
     * Built in init; protected so subclasses can inspect laid-out pages through them.
     */
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected PagerSnapHelper snapHelper;
    protected int touchSlop;

    /**
     * Each dispatch iterates a copy, so a callback may register or unregister callbacks while it
     * is being called.
     */
    private final List<OnPageChangeCallback> pageChangeCallbacks = new ArrayList<>();
    /**
     * Set at once by setCurrentItemLimited, and by updateCurrentItem once scrolling rests;
     * setAdapter puts it back to 0.
     */
    private int currentItem;
    /**
     * Last page sent to onPageSelected; NO_POSITION means none yet, so the first rest on page 0 is
     * still reported.
     */
    private int lastSelectedItem = RecyclerView.NO_POSITION;
    /**
     * -1 keeps LinearLayoutManager's own extra space; n greater than 0 adds n page sizes beyond
     * each edge.
     */
    private int offscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    /**
     * Last state forwarded, so a repeated state is not forwarded twice; setCurrentItemLimited also
     * reads it.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean userInputEnabled = true;

    public NestedPagerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NestedPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NestedPagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public NestedPagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors call this after super, so the RecyclerView exists before any public
     * method can run.
     */
    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        recyclerView = new PagerRecyclerView(context);
        recyclerView.setId(View.generateViewId());
        // Focus stays on the pager itself first, so a focused page does not scroll the list.
        recyclerView.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        // Uses the paging touch slop, larger than the default, so small finger movements do not
        // start a page drag.
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);

        layoutManager = new PagerLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Done before the state is forwarded, so onPageSelected arrives ahead of
                // onPageScrollStateChanged with IDLE.
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
                if (scrollState != newState) {
                    scrollState = newState;
                    for (OnPageChangeCallback callback : new ArrayList<>(pageChangeCallbacks)) {
                        callback.onPageScrollStateChanged(newState);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                dispatchScrolled();
                // Scrolling while idle comes from a jump or a layout rather than a drag or settle,
                // for example setCurrentItemLimited without smooth scroll, so the snapped page is
                // taken here.
                if (scrollState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });

        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // No callback fires here; the first onPageSelected for the new adapter comes from
        // updateCurrentItem.
        currentItem = 0;
        lastSelectedItem = RecyclerView.NO_POSITION;
    }

    /**
     * How many pages on each side of the current one stay laid out.
     */
    public void setOffscreenPageLimit(int limit) {
        // Rejects 0 and every negative except -1, for example 0 or -2.
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        offscreenPageLimit = limit;
        // Extra space is computed only during layout, so a new pass is requested for the limit to
        // apply.
        recyclerView.requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item with a smooth scroll, through setCurrentItemLimited.
     */
    public void setCurrentItem(int item) {
        setCurrentItemLimited(item, true);
    }

    /**
     * Moves to the item, clamped to the adapter range. The new item is reported to the callbacks
     * at once; the scroll follows.
     */
    public void setCurrentItemLimited(int item, boolean smoothScroll) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // With no adapter or no items nothing changes and no callback fires.
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // Clamps to 0..count-1: with 5 items, 7 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        // Returns only when already there and at rest; mid-scroll the same item is selected again
        // so the scroll is steered back to it.
        if (item == currentItem && scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        currentItem = item;
        // Marked as reported, so updateCurrentItem does not announce the page again when the
        // scroll stops on it.
        lastSelectedItem = item;
        for (OnPageChangeCallback callback : new ArrayList<>(pageChangeCallbacks)) {
            callback.onPageSelected(item);
        }
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(item);
        } else {
            recyclerView.scrollToPosition(item);
        }
    }

    public void setUserInputEnabled(boolean enabled) {
        // Read on each touch event, so the change applies from the next one.
        userInputEnabled = enabled;
    }

    public void registerOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        pageChangeCallbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        pageChangeCallbacks.remove(callback);
    }

    /**
     * Takes the snapped page as current once scrolling has stopped, and reports it when it
     * differs from the last one reported.
     */
    private void updateCurrentItem() {
        // PagerSnapHelper picks the child nearest the list's centre; null when nothing is laid
        // out.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        if (position == RecyclerView.NO_POSITION || position == lastSelectedItem) {
            return;
        }
        currentItem = position;
        lastSelectedItem = position;
        for (OnPageChangeCallback callback : new ArrayList<>(pageChangeCallbacks)) {
            callback.onPageSelected(position);
        }
    }

    private void dispatchScrolled() {
        if (pageChangeCallbacks.isEmpty()) {
            return;
        }
        // The first page at least partly visible: between pages 2 and 3 it stays 2 while the
        // offset grows from 0 toward 1.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        View first = layoutManager.findViewByPosition(position);
        if (first == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == ORIENTATION_HORIZONTAL;
        int size = horizontal ? first.getWidth() : first.getHeight();
        // Pixels the first page has moved past the start padding edge: with no padding and a 1080
        // px page whose left is at -300, offsetPx is 300 and offset about 0.28.
        int offsetPx = horizontal ? recyclerView.getPaddingLeft() - first.getLeft() : recyclerView.getPaddingTop() - first.getTop();
        float offset = size == 0 ? 0f : (float) offsetPx / size;
        for (OnPageChangeCallback callback : new ArrayList<>(pageChangeCallbacks)) {
            callback.onPageScrolled(position, offset, offsetPx);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChild subtracts this view's padding from the pager's own specs before measuring
        // the list.
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(recyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(recyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        int childState = recyclerView.getMeasuredState();
        // The child's too-small flags are passed on, with the height flags shifted into place as
        // resolveSizeAndState expects.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, childState),
                resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, hence r - l and b - t, inset by padding.
        recyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pages change size with the view; the current one is put back at the start edge.
        if (oldw != 0 || oldh != 0) {
            recyclerView.scrollToPosition(currentItem);
        }
    }

    /**
     * Callbacks for page movement. All methods do nothing by default.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    private class PagerRecyclerView extends RecyclerView {
        PagerRecyclerView(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            // With input off, touches are neither intercepted nor consumed by the list, while code
            // can still scroll it.
            return userInputEnabled && super.onInterceptTouchEvent(e);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return userInputEnabled && super.onTouchEvent(e);
        }
    }

    private class PagerLayoutManager extends LinearLayoutManager {
        PagerLayoutManager(Context context) {
            super(context, RecyclerView.HORIZONTAL, false);
        }

        @Override
        protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
            if (offscreenPageLimit == OFFSCREEN_PAGE_LIMIT_DEFAULT) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                return;
            }
            int pageSize = getOrientation() == RecyclerView.HORIZONTAL
                    ? recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()
                    : recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
            // A 1080 px page with limit 2 gives 2160 px on each side, room for two neighbours.
            int extra = pageSize * offscreenPageLimit;
            extraLayoutSpace[0] = extra;
            extraLayoutSpace[1] = extra;
        }

        @Override
        public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
            // Pages are moved only by the pager, never to bring a focused page into view.
            return false;
        }
    }
}
