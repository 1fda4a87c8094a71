/*
 * Orders File objects for a listing by one of four keys: name, date, type or size, fixed when the
 * comparator is built. Under each key, directories and files are ordered as two groups first and
 * then compared within their group. Ties fall back to modification time and then to a lower-cased
 * name collated with Locale.CHINA. A static array holds one boolean per key, which callers read
 * and write through getSortFlag and setSortFlag. The array is shared by every instance, and
 * compare never reads it.
 */
package com.raldavan.utils;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class FileSortComparator implements Comparator<File> {
    private final String sortKey;

    // name, date, type, size
    private static final Boolean[] sortFlags = new Boolean[]{false, false, false, false};

    public FileSortComparator(String key) {
        sortKey = key;
    }

    /**
     * Restores the defaults with only the date flag set, unlike the all-false initial values.
     */
    public static void resetSortFlags() {
        sortFlags[0] = false;
        sortFlags[1] = true;
        sortFlags[2] = false;
        sortFlags[3] = false;
    }

    /**
     * Compares by raw char codes rather than by locale, and a shorter prefix sorts first. "jpg"
     * against "png" gives 'j' minus 'p', which is -6, and "doc" against "docx" gives 3 minus 4,
     * which is -1.
     */
    private int compareStrings(String s1, String s2) {
        int s1Len = s1.length();
        int s2Len = s2.length();
        int len = Math.min(s1Len, s2Len);

        char v1[] = s1.toCharArray();
        char v2[] = s2.toCharArray();
        int k = 0;
        while (len-- != 0) {
            char c1 = v1[k];
            char c2 = v2[k];

            if (c1 != c2) {
                return c1 - c2;
            }
            k++;
        }
        return s1Len - s2Len;
    }

    @Override
    public int compare(File f1, File f2) {
        if (sortKey.equals("name")) {
            Collator instance = Collator.getInstance(Locale.CHINA);
            // Under the name key, directories come before files, and names within each group are
            // collated case-insensitively.
            if (f1.isDirectory() && f2.isDirectory()) {
                return instance.compare(f1.getName().toLowerCase(), f2.getName().toLowerCase());
            } else if (f1.isDirectory() && f2.isFile()) {
                return -1;
            } else if (f1.isFile() && f2.isDirectory()) {
                return 1;
            } else {
                return instance.compare(f1.getName().toLowerCase(), f2.getName().toLowerCase());
            }
        } else if (sortKey.equals("date")) {
            // Under the date key, times ascend and directories are placed after files, the reverse
            // of the other keys.
            if (f1.isDirectory() && f2.isDirectory()) {
                return compareLongs(f1.lastModified(), f2.lastModified());
            } else if (f1.isDirectory() && f2.isFile()) {
                return 1;
            } else if (f1.isFile() && f2.isDirectory()) {
                return -1;
            } else {
                if (f1.lastModified() == f2.lastModified()) {
                    return Collator.getInstance(Locale.CHINA).compare(f1.getName().toLowerCase(), f2.getName().toLowerCase());
                } else {
                    return compareLongs(f1.lastModified(), f2.lastModified());
                }
            }
        } else if (sortKey.equals("type")) {
            if (f1.isDirectory() && f2.isDirectory()) {
                return Collator.getInstance(Locale.CHINA).compare(f1.getName().toLowerCase(), f2.getName().toLowerCase());
            } else if (f1.isDirectory() && f2.isFile()) {
                return -1;
            } else if (f1.isFile() && f2.isDirectory()) {
                return 1;
            } else {
                // The extension is the text after the last dot, lower-cased. Files with no dot
                // sort after files with one, and among themselves by name.
                if (f1.getName().lastIndexOf(".") < 0) {
                    return f2.getName().lastIndexOf(".") < 0 ? Collator.getInstance(Locale.CHINA).compare(f1.getName().toLowerCase(), f2.getName().toLowerCase()) : 1;
                } else if (f2.getName().lastIndexOf(".") >= 0) {
                    // For "Report.PDF" the text after the last dot gives "pdf". Equal extensions
                    // fall back to time, then to name.
                    String ext1 = f1.getName().substring(f1.getName().lastIndexOf(".") + 1).toLowerCase();
                    String ext2 = f2.getName().substring(f2.getName().lastIndexOf(".") + 1).toLowerCase();
                    if (ext1.equals(ext2)) {
                        if (f1.lastModified() == f2.lastModified()) {
                            return Collator.getInstance(Locale.CHINA).compare(f1.getName().toLowerCase(), f2.getName().toLowerCase());
                        } else {
                            return compareLongs(f1.lastModified(), f2.lastModified());
                        }
                    } else {
                        // Different extensions compare by char code through compareStrings, so
                        // "doc" sorts before "txt".
                        return compareStrings(ext1, ext2);
                    }
                } else {
                    return -1;
                }
            }
        } else if (sortKey.equals("size")) {
            if (f1.isDirectory() && f2.isDirectory()) {
                return Collator.getInstance(Locale.CHINA).compare(f1.getName().toLowerCase(), f2.getName().toLowerCase());
            } else if (f1.isDirectory() && f2.isFile()) {
                return -1;
            } else if (f1.isFile() && f2.isDirectory()) {
                return 1;
            } else {
                // Sizes ascend, and files of equal length fall back to time, then to name.
                if (f1.length() == f2.length()) {
                    if (f1.lastModified() == f2.lastModified()) {
                        return Collator.getInstance(Locale.CHINA).compare(f1.getName().toLowerCase(), f2.getName().toLowerCase());
                    } else {
                        return compareLongs(f1.lastModified(), f2.lastModified());
                    }
                } else {
                    return compareLongs(f1.length(), f2.length());
                }
            }
        } else {
            // An unknown key prints a message to standard error and returns 1 for every pair.
            System.err.println("未找到合适的比较器");
            return 1;
        }
    }

    public int compareLongs(Long a, Long b) {
        // The arguments arrive boxed, so equality is checked with longValue: == on two Long
        // objects would compare references.
        return (a < b) ? -1 : ((a.longValue() == b.longValue()) ? 0 : 1);
    }

    public boolean getSortFlag(String key) {
        boolean result = false;
        // The cases map onto array indexes 0 to 3. An unknown key returns false here, and
        // setSortFlag ignores it.
        switch (key) {
            case "name":
                result = sortFlags[0];
                break;
            case "date":
                result = sortFlags[1];
                break;
            case "type":
                result = sortFlags[2];
                break;
            case "size":
                result = sortFlags[3];
                break;
        }
        return result;
    }

    public void setSortFlag(String key, boolean sortOr) {
        switch (key) {
            case "name":
                sortFlags[0] = sortOr;
                break;
            case "date":
                sortFlags[1] = sortOr;
                break;
            case "type":
                sortFlags[2] = sortOr;
                break;
            case "size":
                sortFlags[3] = sortOr;
                break;
        }
    }
}
