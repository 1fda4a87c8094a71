package com.asynctask;

/**
 * The part of an {@link AsyncExecutor} job that runs off the main thread.
 */
public interface AsyncWork<T> {

    T doInBackground() throws Exception;
}
