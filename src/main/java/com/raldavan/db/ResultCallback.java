/*
 * Single-method callback that receives one result of type T.
 */
package com.raldavan.db;

public interface ResultCallback<T> {
    void onComplete(T result);
}
