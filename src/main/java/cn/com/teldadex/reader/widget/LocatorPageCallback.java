/*
 * Same flow as for elements, used by goToLocator: the script's page result is parsed with -1 as
 * fallback, negative pages are dropped, and a LocatorPageRunnable is posted to the owner.
 */
package cn.com.teldadex.reader.widget;

import android.webkit.ValueCallback;

import cn.com.teldadex.util.ImageUtils;

class LocatorPageCallback implements ValueCallback<String> {
    final PageableWebView owner;
    final boolean animated;

    LocatorPageCallback(PageableWebView owner, boolean animated) {
        this.owner = owner;
        this.animated = animated;
    }

    @Override
    public void onReceiveValue(String value) {
        int currentPage = ImageUtils.parseFloatOr(value, -1f).intValue();
        if (currentPage < 0)
            return;

        owner.post(new LocatorPageRunnable(this, currentPage));
    }
}
