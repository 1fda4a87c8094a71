package com.raldavan.apputils.resHash;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Locale;

/**
 * Hash that names a resource file on the resource host (page image n, or 0 for the epub and its
 * directory) and the local epub copy: MD5 (lower-case hex) of issue id, resource id, page and salt.
 */
public final class ResHashUtils {

    private ResHashUtils() {
    }

    public static String generateHash(String issueId, String resourceId, int n, String salt) {
        return EncryptUtils.encryptMD5ToString(issueId + "_" + resourceId + "_" + n + "_" + salt).toLowerCase(Locale.ROOT);
    }
}
