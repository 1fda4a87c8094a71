package com.raldavan.jsbridge;

/**
 * JS事件的分发接收器
 *
 */
public interface JsEventListener {

    void onBackPressed();

    void onClose();

    void onEvent(String message);

    void onPageChanged(int current);
}
