// Stand-in for orhanobut Logger (com.orhanobut:logger), which no registry serves.
package com.orhanobut.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Saves every line to disk through a CsvFormatStrategy. */
public class DiskLogAdapter implements LogAdapter {

    private final CsvFormatStrategy formatStrategy;

    public DiskLogAdapter() {
        formatStrategy = CsvFormatStrategy.newBuilder().build();
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        formatStrategy.log(priority, tag, message);
    }
}
