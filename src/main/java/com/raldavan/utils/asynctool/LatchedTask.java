/*
 * A task started with a latch that it must count down when done.
 */
package com.raldavan.utils.asynctool;

import java.util.concurrent.CountDownLatch;

public interface LatchedTask {
    void start(CountDownLatch latch);
}
