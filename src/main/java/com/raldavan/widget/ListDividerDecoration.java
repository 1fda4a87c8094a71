/*
 * Draws a divider after every child of a linear RecyclerView, using a Drawable, a solid paint
 * rectangle, or both. getItemOffsets reserves dividerSize pixels after each item, and onDraw
 * paints into that gap beneath the item views, choosing the row or column routine from the
 * orientation fixed in the constructor. The three constructors chain: the base one checks the
 * orientation and loads the theme's listDivider drawable, and the others change the size, add a
 * paint or swap the drawable.
 */
package com.raldavan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线
 */

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single theme attribute, read at index 0 in the constructor.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private final int orientation;
    /**
     * 分割线高度
     */
    private int dividerSize = 2;
    private Drawable divider;
    /**
     * 直接画图设置dividerSize和paint
     */
    private Paint paint;

    public ListDividerDecoration(Context context, int orientation) {
        // Only LinearLayoutManager.VERTICAL or HORIZONTAL are accepted; anything else throws
        // before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public ListDividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // The theme drawable from the base constructor stays set, so if the theme supplies one,
        // both it and the paint rectangle are drawn over the same bounds.
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public ListDividerDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        this.divider = ContextCompat.getDrawable(context, drawableId);
        // The gap follows the drawable's own height, e.g. a 1 px tall shape gives dividerSize 1; a
        // drawable without intrinsic height reports -1.
        this.dividerSize = divider.getIntrinsicHeight();
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int parentTop = parent.getPaddingTop();
        int parentBottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The column starts just past the child's right margin and spans the parent's padded
            // height.
            final int childLeft = child.getRight() + params.rightMargin;
            final int childRight = childLeft + dividerSize;
            if (divider != null) {
                divider.setBounds(childLeft, parentTop, childRight, parentBottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(childLeft, parentTop, childRight, parentBottom, paint);
            }
        }
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        int parentLeft = parent.getPaddingLeft();
        int parentRight = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The row starts just below the child's bottom margin and spans the parent's padded
            // width, filling the gap that getItemOffsets reserved.
            final int childTop = child.getBottom() + params.bottomMargin;
            final int childBottom = childTop + dividerSize;
            if (divider != null) {
                divider.setBounds(parentLeft, childTop, parentRight, childBottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(parentLeft, childTop, parentRight, childBottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerSize px after every item, the last one included: below it in a
        // vertical list, to its right in a horizontal one.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers are painted before the children, so item views drawn later cover any overlap.
        super.onDraw(c, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalDividers(c, parent);
        } else {
            drawHorizontalDividers(c, parent);
        }
    }
}
