/*
 * Places every item on each layout pass: onLayoutChildren measures all items, packs them into
 * rows, records the content height and positions the items shifted by the scroll offset.
 * scrollVerticallyBy keeps that offset between 0 and totalHeight minus the view height and moves
 * the children to match.
 */
package com.raldavan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out left to right and starts a new row when the next item does not fit, like words
 * in a paragraph (tag lists). Scrolls vertically when the rows are taller than the list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled from the top; kept across layout passes and clamped again against the new
     * content height.
     */
    private int verticalOffset;
    /**
     * Height of all rows plus top and bottom padding, computed in onLayoutChildren.
     */
    private int totalHeight;

    public FlowLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All children are detached and every position is laid out again, so every item stays
        // attached even when it is scrolled out of sight.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            verticalOffset = 0;
            totalHeight = 0;
            return;
        }
        int rowStart = getPaddingLeft();
        int rowEnd = getWidth() - getPaddingRight();
        int left = rowStart;
        int top = getPaddingTop();
        int rowHeight = 0;
        List<View> views = new ArrayList<>(count);
        List<Rect> frames = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // An item wider than a whole row still gets a row of its own.
            if (left + width > rowEnd && left > rowStart) {
                left = rowStart;
                // The next row starts below the tallest item of the finished row.
                top += rowHeight;
                rowHeight = 0;
            }
            views.add(view);
            frames.add(new Rect(left, top, left + width, top + height));
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        // E.g. padding 8 on each side with rows 40 and 30 tall: the second row starts at 48, so
        // totalHeight is 48+30+8 = 86.
        totalHeight = top + rowHeight + getPaddingBottom();
        // Re-clamps the kept offset in case the content shrank, e.g. after items were removed.
        verticalOffset = Math.max(0, Math.min(verticalOffset, totalHeight - getHeight()));
        for (int i = 0; i < views.size(); i++) {
            Rect frame = frames.get(i);
            layoutDecoratedWithMargins(views.get(i), frame.left, frame.top - verticalOffset,
                    frame.right, frame.bottom - verticalOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        int newOffset = Math.max(0, Math.min(verticalOffset + dy, maxOffset));
        int consumed = newOffset - verticalOffset;
        verticalOffset = newOffset;
        // Children move by the consumed amount opposite to dy; returning consumed rather than dy
        // tells RecyclerView how much of the scroll was used at the ends.
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
