package com.raldavan.business;

/**
 * 更新请求回调
 */
public interface UpdateRequestCallback {

    /**
     * 请求更新
     */
    void onUpdateRequested();

}
