/*
 * Runs on the owner's message queue and moves the owner to the page a locator resolved to,
 * animated or not as the callback says.
 */
package cn.com.teldadex.reader.widget;

class LocatorPageRunnable implements Runnable {
    final LocatorPageCallback callback;
    final int currentPage;

    LocatorPageRunnable(LocatorPageCallback callback, int currentPage) {
        this.callback = callback;
        this.currentPage = currentPage;
    }

    @Override
    public void run() {
        callback.owner.goToPage(currentPage, callback.animated);
    }
}
