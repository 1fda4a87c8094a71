/*
 * Runs background jobs on one shared cached thread pool and posts their outcome to the main
 * looper. An exception thrown by the work is caught and goes to onError instead of onSuccess; with
 * a null callback the work still runs and its result is dropped.
 */
package com.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an {@link AsyncWork} on a background thread and hands its result (or the exception it
 * threw) to an {@link AsyncCallback} on the main thread.
 */
public class AsyncExecutor {

    /**
     * Shared by every caller for the life of the process; idle threads are reused and new ones are
     * created when none is free.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static <T> void execute(final Context context, final AsyncWork<T> work, final AsyncCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = work.doInBackground();
                } catch (Exception e) {
                    error = e;
                }
                // Checked only after the work has run, so a null callback still gets the work's
                // side effects.
                if (callback == null) {
                    return;
                }
                final T finalResult = result;
                final Exception finalError = error;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only Exception is caught, so an Error thrown by the work leaves the pool
                        // thread and no callback runs; a null result with no error still goes to
                        // onSuccess.
                        if (finalError != null) {
                            callback.onError(context, finalError);
                        } else {
                            callback.onSuccess(context, finalResult);
                        }
                    }
                });
            }
        });
    }
}
