/*
 * Adds a horizontal ProgressBar as a child of the WebView and installs a WebChromeClient that
 * feeds the page's load percentage into it. The bar hides at 100 and shows again when the next
 * load reports less.
 */
package com.raldavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import cn.com.teldadex.R;

/**
 * WebView with a thin loading bar along its top edge that follows the page's load progress and
 * hides when the page is loaded.
 */
public class MyProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public MyProgressWebView(Context context) {
        this(context, null);
    }

    public MyProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.web_progress_bar_states));
        // 3dp in pixels, rounded to nearest: at density 2.75 it is 8.25 + 0.5 = 8.75, cast to 8.
        int height = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        // WebView lays out its children as an AbsoluteLayout, so these params pin the bar at x 0,
        // y 0 across the full width.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        // Setting another WebChromeClient later replaces this one, and the bar then stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

}
