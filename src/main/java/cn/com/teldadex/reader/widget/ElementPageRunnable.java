/*
 * Carries a resolved page index to the owner's message queue and calls goToPage there, using the
 * callback's animated flag.
 */
package cn.com.teldadex.reader.widget;

class ElementPageRunnable implements Runnable {
    final ElementPageCallback callback;
    final int currentPage;

    ElementPageRunnable(ElementPageCallback callback, int currentPage) {
        this.callback = callback;
        this.currentPage = currentPage;
    }

    @Override
    public void run() {
        callback.owner.goToPage(currentPage, callback.animated);
    }
}
