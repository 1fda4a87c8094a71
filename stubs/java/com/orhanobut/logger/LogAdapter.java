// Stand-in for orhanobut Logger (com.orhanobut:logger), which no registry serves.
package com.orhanobut.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Receives every log line Logger prints; isLoggable decides whether this adapter takes it. */
public interface LogAdapter {

    boolean isLoggable(int priority, @Nullable String tag);

    void log(int priority, @Nullable String tag, @NonNull String message);
}
