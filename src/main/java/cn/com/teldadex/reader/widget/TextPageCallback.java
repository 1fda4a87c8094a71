/*
 * Parses the page number from goToLocator's text lookup. A negative or non-numeric result is
 * dropped; otherwise a TextPageRunnable is posted to the view's UI thread.
 */
package cn.com.teldadex.reader.widget;

import android.webkit.ValueCallback;

import cn.com.teldadex.util.ImageUtils;

class TextPageCallback implements ValueCallback<String> {

    final boolean animate;
    final NestedWebView webView;


    TextPageCallback(NestedWebView webView, boolean animate) {
        this.webView = webView;
        this.animate = animate;
    }

    @Override
    public void onReceiveValue(String s) {
        int page = ImageUtils.parseFloatOr(s, -1F).intValue();
        if (page < 0) return;
        webView.post(new TextPageRunnable(this, page));
    }
}
