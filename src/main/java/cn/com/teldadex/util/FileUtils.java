/*
 * Plain file helpers: closing streams while ignoring errors, creating a file together with its
 * parent folders, deleting a whole tree, splitting names into base and extension, and writing
 * text. writeString and writeStringWithAppend call touchFile first so that the target and its
 * folders exist, and only then open a FileWriter. Failures are reported through boolean results
 * rather than exceptions.
 */
package cn.com.teldadex.util;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * Throws NullPointerException for a null source or destination and FileNotFoundException when
     * the source is missing; the destination's existence is not checked.
     */
    private static void checkCopyArguments(File sourceFile, File destinationFile) throws FileNotFoundException {
        if (sourceFile == null)
            throw new NullPointerException("Source must not be null");
        if (destinationFile == null)
            throw new NullPointerException("Destination must not be null");
        if (!sourceFile.exists())
            throw new FileNotFoundException("Source '" + sourceFile + "' does not exist");
    }

    /**
     * Only IOException from close is swallowed; runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable to) {
        if (to != null) {
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A null array is a no-op, and because closeQuietly swallows IOException, one failing close
     * does not stop the others.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable item : closeables) {
            closeQuietly(item);
        }
    }

    /**
     * touch a file, if not exists.
     * contain create parent file.
     *
     * @param file the file to touch.
     */
    public static boolean touchFile(File file) {
        // Returns true for any existing path, including a directory.
        if (file.exists()) {
            return true;
        }
        boolean result = true;
        try {
            File parentFile = file.getParentFile();
            // getParentFile is null for a bare name such as "a.txt", so no folders are made and
            // the file is created relative to the working directory.
            if (parentFile != null && !parentFile.exists()) {
                result = parentFile.mkdirs();
            }
            if (result) {
                result = file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Keeps deleting after a failure but remembers it; a directory itself is removed only when all
     * its children were, and a missing path yields false from delete.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        boolean result = true;
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                int length;
                if ((length = files.length) > 0) {
                    for (File file : files) {
                        boolean temp = deleteRecursively(file);
                        if (result) {
                            result = temp;
                        }
                    }
                }
            }
            if (result) {
                result = fileOrDirectory.delete();
            }
        } else {
            result = fileOrDirectory.delete();
        }
        return result;
    }

    /**
     * Takes the text after the last dot: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", "README"
     * gives "".
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dotIndex = name.lastIndexOf('.');
        return (dotIndex == -1) ? "" : name.substring(dotIndex + 1);
    }

    public static String getFileExtension(String filePath) {
        return getFileExtension(new File(filePath));
    }

    /**
     * A blank input comes back unchanged, so null stays null; otherwise the text after the last
     * File.separator is kept, so "voice/zh/a.mp3" gives "a.mp3".
     */
    public static String getFileName(String pathOrUrl) {
        if (ImageUtils.isBlank(pathOrUrl)) {
            return pathOrUrl;
        }
        int separatorIndex = pathOrUrl.lastIndexOf(File.separator);
        return (separatorIndex == -1) ? pathOrUrl : pathOrUrl.substring(separatorIndex + 1);
    }

    /**
     * Cuts at the last dot, so "a.tar.gz" gives "a.tar" and ".bashrc" gives "".
     */
    public static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int dotIndex = name.lastIndexOf('.');
        return (dotIndex == -1) ? name : name.substring(0, dotIndex);
    }

    public static String getFileNameWithoutExtension(String filePath) {
        return getFileNameWithoutExtension(new File(filePath));
    }

    public static String getParentPath(File file) {
        return file.getParent();
    }

    public static String getParentPath(String path) {
        return getParentPath(new File(path));
    }

    public static boolean writeString(File file, String content) {
        return writeStringWithAppend(file, content, false);
    }

    /**
     * Returns false when the file could not be created or the write failed; FileWriter uses the
     * platform default charset, and appendToEnd false replaces any existing content.
     */
    public static boolean writeStringWithAppend(File file, String content, boolean appendToEnd) {
        boolean touchResult = touchFile(file);
        if (touchResult) {
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, appendToEnd))) {
                writer.write(content);
            } catch (IOException e) {
                e.printStackTrace();
                touchResult = false;
            }
        }
        return touchResult;
    }
}
