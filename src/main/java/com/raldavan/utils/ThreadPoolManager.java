/*
 * Holds one eagerly created shared instance that exposes two public executors. One is a pool of
 * three threads; the other is a single-thread executor that runs its tasks one at a time in
 * submission order.
 */
package com.raldavan.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public final class ThreadPoolManager {
    private static final String TAG = "com.raldavan.utils.r0";

    // 类初始化时，自动实例化我们的单例模式
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    public ExecutorService fixedPool = null;
    public ExecutorService singleExecutor = null;

    private ThreadPoolManager() {
        // 实例化线程池
        fixedPool = Executors.newFixedThreadPool(3);
        singleExecutor = Executors.newSingleThreadExecutor();
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }
}
