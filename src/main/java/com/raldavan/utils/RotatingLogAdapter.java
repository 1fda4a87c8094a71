/*
 * Disk log adapter that also prints each entry through a PrettyFormatStrategy. On construction it
 * prunes the logger folder in the temp directory down to maxHistory files. isLoggable returns the
 * debugEnabled flag for every level and tag, so when that flag is false the logger skips both the
 * printed and the disk output.
 */
package com.raldavan.utils;

import com.raldavan.config.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RotatingLogAdapter extends com.orhanobut.logger.DiskLogAdapter {
    private final boolean debugEnabled;
    private final com.orhanobut.logger.PrettyFormatStrategy logger;

    public RotatingLogAdapter(int maxHistory, boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        logger = com.orhanobut.logger.PrettyFormatStrategy.newBuilder().build();
        trimOldLogs(maxHistory);
    }

    private void trimOldLogs(int maxHistory) {

        // "logger" is appended straight onto getTempDir's string, so that string supplies any
        // separator.
        String strFolder = AppHelper.getTempDir() + "logger";
        File file = new File(strFolder);
        if (!file.exists())
        {
            return;
        }
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            // Pruning runs only when the folder holds more than maxHistory entries. The names of
            // the first maxHistory files, after sorting with FileSortComparator("date") and
            // reversing, are kept, and deleteFilesNotIn removes the rest.
            if (files != null && files.length > maxHistory) {
                List<File> fileList = new ArrayList<>(Arrays.asList(files));
                Collections.sort(fileList, new FileSortComparator("date"));
                //从大到小排序
                Collections.reverse(fileList);
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < maxHistory; i++) {
                    File file2 = fileList.get(i);
                    strings.add(file2.getName());
                }
                FileUtils.deleteFilesNotIn(file,strings);
            }
        }
    }

    @Override
    public void log(int priority, @androidx.annotation.Nullable String tag, @androidx.annotation.NonNull String message) {
        // Prints through the pretty strategy first, then passes the same entry to DiskLogAdapter
        // for file output.
        logger.log(priority, tag, message);
        super.log(priority, tag, message);
    }

    @Override
    public boolean isLoggable(int level, @androidx.annotation.Nullable String tag) {
        return debugEnabled;
    }
}
