/*
 * Static string helpers: checking emails, numbers and URLs, stripping HTML, handling blank and
 * null text, formatting durations, parsing numbers and JSON with defaults, building a 16-byte key
 * array and reading a stream to text. The number and JSON parsers return 0 or null instead of
 * throwing. toJsonObject relies on isBlank and removeBom.
 */
package com.raldavan.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public final class StringUtils {

    // 匹配邮箱的正则表达式
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    public static String stripHtml(String resultStr) {
        if (resultStr == null)
            return "";

        // 去除字符串中的js脚本
        Pattern pattern = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(resultStr);
        resultStr = matcher.replaceAll("");

        // 去除字符串中的css style脚本
        pattern = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(resultStr);
        resultStr = matcher.replaceAll("");

        // 去除字符串中的位于 <> 之内的任何字符
        pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(resultStr);
        resultStr = matcher.replaceAll("");

        return resultStr.trim();
    }

    public static boolean isEmail(String email) {
        if (email == null || email.trim().length() == 0)
            return false;
        return EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean isBlank(final String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Only space, tab, CR and LF count as blank; any other character, including other
            // whitespace, makes the string non-blank.
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean isLongNumber(final String num) {
        // A null input throws inside the try, so the result stays false. "12345" is too short and
        // also gives false.
        boolean isNum = false;
        try {
            // 匹配最少6位数字的正则表达式
            isNum = Pattern.compile("\\d{6,}").matcher(num).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNum;
    }

    public static Boolean isNumeric(final String str) {
        Boolean b = false;
        // The string must hold at least one ASCII digit and nothing else. A null argument throws.
        if (str.matches("^[0-9]+$"))
            b = true;
        return b;
    }

    public static boolean isUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String regEx = "^(?i)(http|ftp|https)://";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    public static String nullToEmpty(String str) {
        // The literal text "null", with or without surrounding spaces, also becomes empty. Any
        // other input is trimmed.
        str = (str == null || "null".equals(str.trim())) ? "" : str;
        return str.trim();
    }

    public static String replaceRegex(String sb, String regex, String nodeReplace) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sb);

        return matcher.replaceAll(nodeReplace);
    }

    public static String formatDuration(int duration) {
        // Turns seconds into minutes and seconds: 5 gives "00:05", 65 gives "1:05" and 75 gives
        // "1:15". Minutes are neither padded nor split into hours, so 3600 gives "60:00".
        if (duration < 10) {
            return "00:0" + duration;
        } else if (duration < 60) {
            return "00:" + duration;
        } else {
            int m = duration % 60;
            if (m < 10) {
                return duration / 60 + ":0" + duration % 60;
            } else {
                return duration / 60 + ":" + duration % 60;
            }
        }
    }

    public static boolean toBoolean(String from) {
        try {
            // Only "true", in any case, gives true; null and any other text give false.
            return Boolean.parseBoolean(from);
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] toKeyBytes(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }

        // Keys longer than 16 characters are cut to 16, and the bytes after a shorter key stay
        // zero.
        if (key.length() > 16) {
            key = key.substring(0, 16);
        }

        byte[] bytes = new byte[16];
        for (int i = 0; i < key.length(); i++) {
            bytes[i] |= key.getBytes()[i];
        }
        return bytes;
    }

    public static String readStream(InputStream in) {
        StringBuffer buffer = new StringBuffer();
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            isr = new InputStreamReader(in);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with no separator.
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                isr.close();
                reader.close();
                in.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return buffer.toString();
    }

    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        // Uses the object's toString, so the Integer 7 or the text "7" gives 7, and anything
        // unparsable gives 0.
        return parseInt(obj.toString(), 0);
    }

    public static int parseInt(final String num, final int defaultValue) {
        try {
            return Integer.parseInt(num);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static JSONObject toJsonObject(String json) {
        if (isBlank(json)) {
            return null;
        }
        try {
            // A leading byte-order mark is removed first. Blank or invalid JSON gives null.
            return new JSONObject(StringUtils.removeBom(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static long toLong(String value) {
        long result = 0;
        try {
            // Null or unparsable input leaves the result at 0.
            result = Long.parseLong(value);
        } catch (Exception e) {
        }
        return result;
    }

    public static String removeBom(String data) {
        return data.startsWith("\ufeff") ? data.substring(1) : data;
    }
}
