package com.raldavan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that does not scroll by itself when a child takes focus or asks to be shown
 * (for example a WebView or list finishing its layout); it moves only when the user scrolls.
 */
public class StopAutoNestedScrollView extends NestedScrollView {

    public StopAutoNestedScrollView(Context context) {
        super(context);
    }

    public StopAutoNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StopAutoNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
