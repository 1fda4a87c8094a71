/*
 * Receives the page index that goToElement's script returns. A negative or non-numeric result is
 * dropped; otherwise a PageIndexRunnable is posted so the navigation runs on the UI thread.
 */
package cn.com.teldadex.reader.widget;

import android.webkit.ValueCallback;

import cn.com.teldadex.util.ImageUtils;

class PageIndexCallback implements ValueCallback<String> {

    final NestedWebView webView;
    final boolean ignoredFlag;

    PageIndexCallback(NestedWebView webView, boolean ignoredFlag) {
        this.webView = webView;
        this.ignoredFlag = ignoredFlag;
    }

    @Override
    public void onReceiveValue(String s) {
        int page = ImageUtils.parseFloatOr(s, -1F).intValue();
        if (page < 0) return;
        webView.post(new PageIndexRunnable(this, page));
    }
}
