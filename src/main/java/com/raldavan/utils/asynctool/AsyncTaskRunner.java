/*
 * Runs a batch of latched tasks and reports when all of them have finished. startWithCallback
 * gives each queued task one CountDownLatch sized to the queue. A single background thread then
 * waits on that latch, calls the optional callback and clears the queue. Tasks are queued with
 * addWorker before starting.
 */
package com.raldavan.utils.asynctool;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskRunner {

    /**
     * The executor is shut down at the end of every start, so it accepts only one waiting job per
     * runner; a second start would be rejected.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ArrayList<LatchedTask> workers = new ArrayList<>();

    private void awaitAndFinish(final CountDownLatch latch, final CompletionCallback callback) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onComplete();
        }

        workers.clear();
    }

    public AsyncTaskRunner addWorker(AsyncWorker worker) {
        workers.add(worker);
        return this;
    }

    public void start() {
        startWithCallback(null);
    }

    public void startWithCallback(final CompletionCallback callback) {

        // With no tasks and no callback, this falls through to a zero-count latch, so the waiting
        // job returns at once.
        if (workers.size() == 0) {
            if (callback != null) {
                callback.onComplete();
                // nothing to wait for; report completion only once
                executor.shutdown();
                return;
            }
        }
        final CountDownLatch latch = new CountDownLatch(workers.size());
        for (LatchedTask task : workers) {
            task.start(latch);
        }
        executor.execute(() -> awaitAndFinish(latch, callback));
        executor.shutdown();
    }

}
