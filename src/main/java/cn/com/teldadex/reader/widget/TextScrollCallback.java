/*
 * Receives the page number from the page script's locator lookup. A non-negative page posts a page
 * turn to the view's thread; −1 or unparsable text is ignored.
 */
package cn.com.teldadex.reader.widget;

import android.webkit.ValueCallback;

import cn.com.teldadex.util.ImageUtils;

class TextScrollCallback implements ValueCallback<String> {
    final EPubWebView webView;
    final boolean animate;

    TextScrollCallback(EPubWebView webView, boolean animate) {
        this.webView = webView;
        this.animate = animate;
    }

    @Override
    public void onReceiveValue(String result) {
        final int page = ImageUtils.parseFloatOr(result, -1f).intValue();
        if (page < 0) {
            return;
        }
        webView.post(new TextScrollRunnable(this, page));
    }
}
