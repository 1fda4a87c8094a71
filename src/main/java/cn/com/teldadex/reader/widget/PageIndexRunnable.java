/*
 * Runs on the UI thread and turns to the resolved page, passing ignoredFlag as the animate
 * argument of goToPageWithAnimation.
 */
package cn.com.teldadex.reader.widget;

class PageIndexRunnable implements Runnable {

    final int page;
    final PageIndexCallback callback;

    PageIndexRunnable(PageIndexCallback callback, int page) {
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void run() {
        callback.webView.goToPageWithAnimation(page, callback.ignoredFlag);
    }
}
