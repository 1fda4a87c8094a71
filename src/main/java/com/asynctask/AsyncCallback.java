package com.asynctask;

import android.content.Context;

/**
 * Receives the result of an {@link AsyncExecutor} job on the main thread.
 */
public interface AsyncCallback<T> {

    void onSuccess(Context context, T result);

    void onError(Context context, Exception e);
}
