/*
 * Turns byte counts into readable strings with binary steps of 1024, 1048576 and 1073741824, and
 * gives the share of one count in a total. Negative sizes return a fixed message string instead of
 * throwing.
 */
package com.raldavan.utils;

import android.annotation.SuppressLint;

public class FileSizeFormatter {

    /**
     * 格式化字节总数
     * @param size byte数，大于0
     */
    @SuppressLint("DefaultLocale")
    public static String formatSizePrecise(long size) {

        if (size < 0) {
            return "shouldn't be less than zero!";
        }

        if (size < 1024) {
            // String.format uses the default locale, so the decimal separator can vary. Example:
            // 1536 is below 1048576, so it prints 1536/1024 as "1.50KB".
            return String.format("%.2fB", (double)size);
        } else if (size < 1048576) {
            return String.format("%.2fKB", (double)size / 1024);
        } else if (size < 1073741824) {
            return String.format("%.2fMB", (double)size / (double)1048576);
        }

        return String.format("%.2fGB", (double)size / (double)1073741824);
    }

    /**
     * 格式化字节长度，保留位整数，会四舍五入
     * @param size byte 数
     */
    public static String formatSizeRounded(long size) {

        if (size < 0) {
            return "shouldn't be less than zero!";
        }

        if (size < 1024) {
            // %.0f rounds half up, so 1536 bytes gives "2KB" and 1535 gives "1KB".
            return String.format("%.0fB", (double)size);
        } else if (size < 1048576) {
            return String.format("%.0fKB", (double)size / 1024);
        } else if (size < 1073741824) {
            return String.format("%.0fMB", (double)size / (double)1048576);
        }

        return String.format("%.0fGB", (double)size / (double)1073741824);
    }

    /**
     * 文件大小占比
     * @param subBytes 文件byte数，sub-bytes
     * @param totalBytes 总字节数,total-bytes
     * @return 返回占比，subBytes小于0时返回-1
     */
    public static double ratioOf(long subBytes,int totalBytes) {

        if (subBytes < 0) {
            return -1.0;
        }

        // A totalBytes of zero gives Infinity, or NaN when subBytes is also zero, instead of an
        // exception.
        return (double) subBytes / (double) totalBytes;
    }
}
