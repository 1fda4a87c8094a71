/*
 * Posted by TextPageCallback; turns to the resolved page using the animate choice made in
 * goToLocator.
 */
package cn.com.teldadex.reader.widget;

class TextPageRunnable implements Runnable {


    final int page;
    final TextPageCallback callback;

    TextPageRunnable(TextPageCallback callback, int page) {
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void run() {
        callback.webView.goToPageWithAnimation(page, callback.animate);
    }
}
