/*
 * Deletes files and directory trees, optionally keeping entries with given names, and measures and
 * formats sizes on disk. Deletion and size walks recurse depth-first through subdirectories.
 */
package com.raldavan.business;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.raldavan.config.AppHelper;

import java.io.File;
import java.util.List;

/**
 * 文件大小相关
 */

public final class FileHelper {

    /**
     * Removes a file, or a directory's contents, recursively; children are always removed with
     * deleteEmptyDir true, so emptied subdirectories go too. The top directory itself goes only
     * when the flag is set and it ends up empty. A null or empty path does nothing, and any
     * exception is printed.
     */
    public static void deletePath(String path, boolean deleteEmptyDir) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File f = new File(path);

                if (f.isDirectory()) {
                    File[] list = f.listFiles();
                    File file;
                    for (int i = 0; i < list.length; i++) {
                        file = list[i];
                        String filename = file.getAbsolutePath();
                        deletePath(filename, true);
                    }
                }
                if (f.isFile()) {
                    f.delete();
                }

                if (deleteEmptyDir) {
                    if (!f.isDirectory()) {
                        f.delete();
                    } else if (f.listFiles().length == 0) {
                        f.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entries whose name, not full path, is in exceptFiles are kept together with everything under
     * them. A directory holding a kept entry is never empty, so it stays. A null or empty path, or
     * one that does not exist, returns at once.
     */
    public static void deleteExcept(String path, boolean deleteEmptyDir, List<String> exceptFiles) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File f = new File(path);

        if (!f.exists()) {
            return;
        }


        if (exceptFiles.contains(f.getName())) {
            return;
        }

        if (f.isDirectory()) {

            File[] list = f.listFiles();
            File file;
            for (int i = 0; i < list.length; i++) {
                file = list[i];
                String filename = file.getAbsolutePath();
                deleteExcept(filename, true, exceptFiles);
            }
        } else {
            // A file is renamed to "<path>.temp" and deleted under that name; if the rename fails
            // it is deleted in place.
            File temp = new File(f.getAbsolutePath() + ".temp");
            if (f.renameTo(temp))
                temp.delete();
            else f.delete();

        }

        if (deleteEmptyDir) {
            if (f.isDirectory() && f.listFiles().length == 0) {
                // Empty directories use the suffix "temp" without a dot before deletion.
                File temp = new File(f.getAbsolutePath() + "temp");
                if (f.renameTo(temp))
                    temp.delete();
                else f.delete();
            }
        }

    }

    /**
     * Sums file lengths under the folder; a missing folder gives 0. An exception at one level
     * returns 0 for that subtree only, since each nested call catches its own.
     */
    public static long getFolderSize(File folder) {
        long length = 0;
        if (!folder.exists()) {
            return 0;
        }
        try {
            File[] files = folder.listFiles();

            int count = files.length;
            for (int i = 0; i < count; i++) {
                if (files[i].isDirectory()) {
                    length += getFolderSize(files[i]);
                } else {
                    length += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return length;
    }

    /**
     * Formats a byte count with Android's Formatter, using the application context for locale and
     * units.
     */
    public static String formatFileSize(long fileS) {
        return Formatter.formatFileSize(AppHelper.appContext, fileS);
    }
}
