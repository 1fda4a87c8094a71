/*
 * Runs on the view's thread and turns to the element's page, animated when the callback's animate
 * flag is set.
 */
package cn.com.teldadex.reader.widget;

class ElementScrollRunnable implements Runnable {
    final ElementScrollCallback callback;
    final int page;

    ElementScrollRunnable(ElementScrollCallback callback, int page) {
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void run() {
        callback.webView.turnToPage(page, callback.animate);
    }
}
