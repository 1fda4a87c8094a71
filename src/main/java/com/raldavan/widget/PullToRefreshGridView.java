package com.raldavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * A GridView that is refreshed by pulling it down from its first row.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Built without the attributes, so the grid does not take this view's id.
        return new GridView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        GridView gridView = getRefreshableView();
        Adapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.isEmpty() || gridView.getChildCount() == 0) {
            return true;
        }
        if (gridView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = gridView.getChildAt(0);
        return first.getTop() >= gridView.getPaddingTop();
    }
}
