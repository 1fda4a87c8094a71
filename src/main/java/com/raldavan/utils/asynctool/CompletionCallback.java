/*
 * Single-method hook that is called once a unit of work has completed.
 */
package com.raldavan.utils.asynctool;

public interface CompletionCallback {
    public void onComplete();
}
