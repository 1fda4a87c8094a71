/*
 * Base class for a task that counts down a shared latch when its work finishes. start stores the
 * latch, then runs runOn either on a fresh single-thread executor or directly on the caller's
 * thread, as getThreadMode chooses. Subclasses must call the callback they are given once their
 * work is done, or the runner waiting on the latch never proceeds.
 */
package com.raldavan.utils.asynctool;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncWorker implements LatchedTask {
    private CountDownLatch latch;
    private final CompletionCallback countDownListener = new CompletionCallback() {
        @Override
        public void onComplete() {
            if (latch != null) {
                latch.countDown();
            }
        }
    };

    private void runTask() {
        runOn(countDownListener);
    }

    @Override
    public void start(CountDownLatch latch) {
        this.latch = latch;
        ThreadMode threadMode = getThreadMode();
        switch (threadMode) {
            case SubThread:
                ExecutorService executor = createExecutor();
                executor.execute(this::runTask);
                executor.shutdown();
                break;
            // This runs synchronously, so start blocks until runOn returns.
            case normalThread:
                runOn(countDownListener);
                break;
        }

    }

    ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }


    public abstract void runOn(CompletionCallback callback);

    public abstract ThreadMode getThreadMode();
}
