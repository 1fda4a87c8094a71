/*
 * Callbacks for page load start, finish, URL loading and load errors.
 */
package com.raldavan.jsbridge;

/**
 * JS事件的分发接收器
 *
 */
public interface JsEventListener {

    void onPageStarted();

    void onPageFinished();

    void onUrlLoading(String url);

    void onPageError(int errorType);
}
