/*
 * Static helpers for file work on the device: creating, deleting and testing files, taking names
 * out of paths, reading files into bytes or strings, and writing or appending text.
 * readFileToString builds on readFileBytes. getMessageList builds on readFileToString to load the
 * message list stored as JSON at the path from AppHelper. Most methods report failure by returning
 * false, null or a short result after printing or logging the exception, rather than throwing it.
 */
package com.raldavan.utils;

import android.content.Context;

import cn.com.teldadex.util.IoUtils;

import com.google.gson.reflect.TypeToken;
import com.raldavan.config.AppHelper;
import com.raldavan.model.MessageModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import androidx.annotation.NonNull;

public final class FileUtils2 {

    public static boolean createFile(@NonNull File file) {
        //如果文件存在，则删除文件
        FileUtils2.deleteFile(file.getAbsolutePath());

        if (file.getParentFile() == null) {
            return false;
        }
        // Parent directories are created when missing. makeDirs returning false for an existing
        // directory does not stop the creation below.
        FileUtils2.makeDirs(file.getParentFile());
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean deleteFile(String filePath) {
        // A blank path logs an error and returns false, and a path that does not exist also
        // returns false.
        if (StringUtils.isBlank(filePath)) {
            AppLog.logError("instanceInfo is null");
            return false;
        }
        boolean b = false;
        File file = new File(filePath);
        if (file.exists()) {
            b = file.delete();
        }
        return b;
    }

    public static boolean fileExists(final String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static String getFileExtension(@NonNull final String url) {
        // Without a dot, lastIndexOf gives -1 and the whole string comes back. "a/b.txt" gives
        // "txt", but "a.b/c" gives "b/c".
        return url.substring(url.lastIndexOf(".") + 1);
    }

    public static String getFileName(@NonNull final String url) {
        // "dir/file.png" gives "file.png", and input with no slash comes back unchanged.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private static byte[] expandArray(byte[] base, int delta) {
        byte[] expanded = new byte[base.length + delta];
        System.arraycopy(base, 0, expanded, 0, base.length);
        return expanded;
    }

    public static boolean makeDirs(@NonNull File directory) {
        boolean result = false;

        if (!directory.exists()) {
            // Returns true only when this call created the directory; an existing directory gives
            // false.
            result = directory.mkdirs();
        }

        return result;
    }

    public static List<MessageModel> getMessageList() {
        File file = new File(AppHelper.getMessageFilePath());
        if (file.exists() && !file.isDirectory() && file.canRead()) {
            String jsonString = FileUtils2.readFileToString(file.getPath());
            if (!StringUtils.isBlank(jsonString)) {
                List<MessageModel> cacheList = null;
                try {
                    // A file that fails to parse is deleted, so later calls find no file and
                    // return null without parsing again.
                    cacheList = GsonUtils.fromJsonStringType(jsonString, new TypeToken<List<MessageModel>>() {
                    }.getType());
                } catch (Exception e) {
                    // 如果有异常就把文件删掉
                    file.delete();
                    e.printStackTrace();
                }
                return cacheList;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static byte[] readFileBytes(File srcFile) {
        FileInputStream inputStream = null;
        // Reads in 1024-byte chunks into an array that starts at 10240 bytes and grows by 10240. A
        // chunk never exceeds the growth step, so one expansion per chunk is enough.
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        byte[] resultBytes = new byte[10240];
        int expand = 10240;
        int readed = 0;
        try {
            FileChannel channel;
            int len = 0;
            inputStream = new FileInputStream(srcFile);
            channel = inputStream.getChannel();
            while (true) {
                ((Buffer) buffer).clear();
                if ((len = channel.read(buffer)) == -1) {
                    channel.close();
                    inputStream.close();
                    break;
                }
                readed += len;
                // For a 15000-byte file, the first ten reads fill exactly 10240 bytes. The
                // eleventh read brings the count to 11264, so the array grows to 20480 before the
                // copy.
                if (readed > resultBytes.length) {
                    resultBytes = expandArray(resultBytes, expand);//扩展数组容量
                }
                System.arraycopy(buffer.array(), 0, resultBytes, readed - len, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }

        // The result is trimmed to the bytes actually read. After an IOException, the bytes read
        // so far are returned.
        byte[] finalResult = new byte[readed];
        System.arraycopy(resultBytes, 0, finalResult, 0, readed);
        return finalResult;
    }

    public static String readInternalFile(Context mContext, String fileName) {
        FileInputStream inStream = null;

        char[] buffer = new char[1024];
        StringBuilder stringBuilder = new StringBuilder();
        int len;
        try {
            // Opens a file in the app's private storage and decodes it with the platform default
            // charset. On error, the text read so far is returned, which may be empty.
            inStream = mContext.openFileInput(fileName);
            InputStreamReader reader = new InputStreamReader(inStream);
            while ((len = reader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, len);
            }
            inStream.close();
        } catch (IOException e) {
            AppLog.logMessage("readString error = " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(inStream);
        }
        return stringBuilder.toString();
    }

    public static String readFileToString(final String srcFilePath) {
        File srcFile = new File(srcFilePath);
        String resultStr = null;
        if (srcFile.exists()) {
            byte[] resultBytes = readFileBytes(srcFile);
            // Decodes with the platform default charset; a missing file gives null.
            resultStr = new String(resultBytes);
        }
        return resultStr;
    }

    public static void setPermissionAll(final String filePath) {
        String[] command = {"chmod", "777", filePath};
        try {
            // chmod runs as a separate process and is not waited for, so the change may not be in
            // place when this returns.
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean writeInternalFile(Context mContext, String fileName, final String ustring) {
        FileOutputStream outStream = null;
        try {
            // MODE_PRIVATE replaces any existing content of the file.
            outStream = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            outStream.write(ustring.getBytes());
            outStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(outStream);
        }
    }

    public static boolean writeFile(String path, String content) {
        FileOutputStream output = null;
        boolean isSuccess;
        try {
            File file = new File(path);
            // The directories and the file are created here only when the parent directory is also
            // missing; otherwise FileOutputStream creates the file. A path with no parent fails
            // inside the try and returns false.
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                    file.createNewFile();
                }
            }

            output = new FileOutputStream(path);
            output.write(content.getBytes());
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    public static void appendLine(String fileName, String content) {
        try (FileWriter out = new FileWriter(fileName, true)) {
            // Each call adds the content plus CRLF at the end of the file, creating the file if
            // needed.
            out.write(content + "\r\n");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void overwriteText(String fileName, String content) {
        // The file is opened without append, so its previous content is replaced.
        try (FileWriter out = new FileWriter(fileName, false)) {
            out.write(content);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
