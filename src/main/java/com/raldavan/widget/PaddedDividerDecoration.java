/*
 * Draws an inset horizontal divider under list items. getItemOffsets reserves dividerHeight pixels
 * below each item, and onDrawOver paints the divider drawable into that gap, trimmed by
 * horizontalPadding on both sides. Each constructor uses the divider_gray drawable unless the
 * third one is given a non-null drawable.
 */
package com.raldavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

public class PaddedDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int dividerHeight;
    /**
     * Inset in pixels applied to each end of the divider; only the second constructor changes it.
     */
    private int horizontalPadding = 20;

    public PaddedDividerDecoration(Context context, int dividerHeight) {
        divider = ContextCompat.getDrawable(context, R.drawable.divider_gray);
        this.dividerHeight = dividerHeight;
    }

    public PaddedDividerDecoration(Context context, int dividerHeight, int horizontalPadding) {
        divider = ContextCompat.getDrawable(context, R.drawable.divider_gray);
        this.dividerHeight = dividerHeight;
        this.horizontalPadding = horizontalPadding;
    }

    public PaddedDividerDecoration(Context context, Drawable divider, int dividerHeight) {
        if (divider == null) {
            this.divider = ContextCompat.getDrawable(context, R.drawable.divider_gray);
        } else {
            this.divider = divider;
        }
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved under the last item too, though nothing is drawn there.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        // no divider after the last child
        final int childCount = parent.getChildCount() - 1;
        // Counting stops one short of the attached children, and an empty list gives -1, so the
        // loop does not run.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int dividerTop = child.getBottom() + params.bottomMargin;
            final int dividerBottom = dividerTop + dividerHeight;

            // Drawn over the items; e.g. a 1080 px wide parent with no padding and the default
            // inset spans 20 to 1060 px.
            divider.setBounds(dividerLeft + horizontalPadding, dividerTop, dividerRight - horizontalPadding, dividerBottom);
            divider.draw(c);
        }
    }
}
