/*
 * Runs on the view's thread and turns to the located text's page, animated when the callback's
 * animate flag is set.
 */
package cn.com.teldadex.reader.widget;

class TextScrollRunnable implements Runnable {
    final TextScrollCallback callback;
    final int page;

    TextScrollRunnable(TextScrollCallback callback, int page) {
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void run() {
        callback.webView.turnToPage(page, callback.animate);
    }
}
