package com.raldavan.utils.asynctool;

/**
 * Completion signal with no result, called on whichever thread finishes.
 */
public interface Callback2 {
    public void onComplete();
}
