/*
 * Chooses whether a worker runs on its own thread or on the caller's thread.
 */
package com.raldavan.utils.asynctool;

public enum ThreadMode {
    SubThread, normalThread
}
