/*
 * Adds the same fixed margins around every RecyclerView item, converting the dp values to pixels
 * once in the constructor.
 */
package com.raldavan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldavan.utils.ScreenUtils;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpacingDecoration(Context context, int left, int top, int right, int bottom) {
        this.left = ScreenUtils.dp2px(context, left);
        this.top = ScreenUtils.dp2px(context, top);
        this.right = ScreenUtils.dp2px(context, right);
        this.bottom = ScreenUtils.dp2px(context, bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // First and last items get the same insets, so neighbours are separated by bottom plus
        // top; e.g. 4 dp each gives 8 dp between items.
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
