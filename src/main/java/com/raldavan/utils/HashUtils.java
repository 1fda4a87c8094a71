package com.raldavan.utils;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * MD5 of a text as upper-case hex (request signatures, download tags).
 */
public class HashUtils {

    public static String hash(String text) {
        return EncryptUtils.encryptMD5ToString(text);
    }
}
