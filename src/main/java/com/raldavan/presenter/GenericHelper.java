/*
 * Declares an empty static handleCallback that accepts a ResultCallback and does nothing.
 */
package com.raldavan.presenter;

/**
 * @Description: 带泛型的帮助类例子
 */
public final class GenericHelper<T> {

    public static void handleCallback(AccountPresenter.ResultCallback callback) {
    }


}
