/*
 * Deletes entries of a directory by name rules (kept names, suffix or substring), deletes a whole
 * tree depth-first, and sums a tree's file sizes. The path-based methods return quietly on an
 * empty path or on a path that is not an existing directory, and they print any exception. The
 * name-based deletions act only on direct entries. A non-empty subdirectory fails to delete there,
 * and the failure goes unnoticed.
 */
package com.raldavan.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class FileUtils {

    /**
     * dir must be an existing directory. Unlike the path-based methods there is no check or catch
     * here. Names are compared exactly, case included.
     */
    public static void deleteFilesNotIn(File dir, final List<String> notDeleteFileList) {
        for (File file : dir.listFiles()) {
            if (notDeleteFileList.contains(file.getName())) continue;
            file.delete();
        }
    }

    /**
     * Keeps only the one entry whose name equals notDeleteFileName exactly.
     */
    public static void deleteFilesExcept(String targetPath, String notDeleteFileName) {
        if (TextUtils.isEmpty(targetPath)) return;
        try {
            File directory = new File(targetPath);
            if (!directory.exists() || !directory.isDirectory()) return;
            for (File file : directory.listFiles()) {
                if (file.getName().equals(notDeleteFileName)) continue;
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFilesNotInNames(String targetPath, List<String> notDeleteFileNames) {
        if (TextUtils.isEmpty(targetPath)) return;
        try {
            File directory = new File(targetPath);
            if (!directory.exists() || !directory.isDirectory()) return;
            for (File file : directory.listFiles()) {
                if (notDeleteFileNames.contains(file.getName())) continue;
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children go first because File.delete removes only empty directories. The first failure
     * returns false and leaves the remaining entries in place.
     */
    public static boolean deleteRecursively(File dir) {
        try {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(children[i]);
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Matching ignores case, so suffix ".log" also removes "A.LOG". An empty suffix matches every
     * entry.
     */
    public static void deleteFilesWithSuffix(String targetPath, final String suffix) {
        if (TextUtils.isEmpty(targetPath)) return;
        try {
            File directory = new File(targetPath);
            if (!directory.exists() || !directory.isDirectory()) return;
            for (File file : directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().toLowerCase().endsWith(suffix.toLowerCase());
                }
            })) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring match, so "tmp" removes both "a_TMP.txt" and "tmp".
     */
    public static void deleteFilesContaining(String targetPath, final String fileNameLike) {
        if (TextUtils.isEmpty(targetPath)) return;
        try {
            File directory = new File(targetPath);
            if (!directory.exists() || !directory.isDirectory()) return;
            for (File file : directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().toLowerCase().contains(fileNameLike.toLowerCase());
                }
            })) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only file lengths are summed, not directory entries. A folder holding a 100-byte file and a
     * subfolder with a 50-byte file gives 150. If a listing fails, the sum so far is returned,
     * which is 0 when file is a plain file.
     */
    public static long getDirectorySize(File file) {
        long size = 0;
        try {
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
