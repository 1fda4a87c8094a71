/*
 * Runs submitted Runnables one after another through a shared instance. enqueue starts a task at
 * once when nothing is running or queued, and otherwise queues it. runTask submits to a
 * three-thread pool and waits for the task to finish, so the calling thread blocks while holding
 * the queue lock. The running flag stays set until runNext clears it and starts the oldest queued
 * task. Each finished task therefore needs a runNext call before queued work proceeds.
 */
package com.raldavan.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SerialTaskExecutor {
    private static final String TAG = "com.raldavan.utils.s0";

    private static SerialTaskExecutor instance = null;

    private ExecutorService executor = null;

    // 是否正在运行
    private boolean running = false;
    private Future<?> currentTask;

    private TaskRunner runner = null;

    // 任务队列
    private final List<Runnable> taskQueue;

    public SerialTaskExecutor() {
        executor = Executors.newFixedThreadPool(3);
        this.taskQueue = new ArrayList<>();
        runner = new TaskRunner();
    }

    // 单例
    public static synchronized SerialTaskExecutor getInstance() {
        if (instance == null) {
            instance = new SerialTaskExecutor();
        }

        return instance;
    }

    public void enqueue(Runnable task) {
        // In both enqueue and runNext, running and currentTask are read and written only under the
        // taskQueue lock.
        synchronized (this.taskQueue) {
            if (taskQueue.isEmpty() && !running) {
                running = true;
                this.currentTask = runner.runTask(task);
            } else {
                taskQueue.add(task);
            }
        }
    }

    public void runNext() {
        synchronized (this.taskQueue) {
            running = false;
            this.currentTask = null;

            if (!taskQueue.isEmpty()) {
                // Tasks leave from the head of the list, in arrival order.
                Runnable task = taskQueue.get(0);
                taskQueue.remove(0);
                running = true;

                this.currentTask = runner.runTask(task);
            }
        }
    }

    private class TaskRunner {
        Future runTask(final Runnable runnable) {
            Future result = null;
            // After shutdown, or for a null task, nothing is submitted and null is returned.
            if (!(executor.isTerminated() || executor.isShutdown()) && runnable != null) {
                result = executor.submit(runnable);
                try {
                    Object o = result.get();
                    if (o == null) {
                        AppLog.logMessage(TAG + " success.");
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    AppLog.logError(TAG, "Exception:" + (e.getCause() != null ? e.getCause() : e).getMessage());
                }
            }

            return result;
        }
    }
}
