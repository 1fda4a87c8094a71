/*
 * Decides whether the refresh gesture may begin from the scroll position of the first WebView
 * found among its descendants, and falls back to SwipeRefreshLayout's own check when there is
 * none.
 */
package com.raldavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a WebView: the pull starts only when the page is scrolled to its top.
 */
public class WebSwipeRefreshLayout extends SwipeRefreshLayout {

    public WebSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WebSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        WebView webView = findWebView(this);
        if (webView != null) {
            // Any scrolling past the page top counts as able to scroll up, so the swipe is held
            // back until scrollY is 0.
            return webView.getScrollY() > 0;
        }
        return super.canChildScrollUp();
    }

    /**
     * Searches depth-first in child order; a WebView is returned before its own children are
     * searched.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
            if (child instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
