/*
 * Signs a text by appending a fixed salt and taking the lower-case hex MD5. The same text always
 * gives the same signature.
 */
package com.raldavan.apputils.resHash;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Locale;

/**
 * 资源接口的请求签名：待签文字接上签名盐后取 MD5（小写十六进制）
 */
public final class SignUtils {
    private static final String SIGN_SALT = "RES_SIGN_SALT_PLACEHOLDER";

    private SignUtils() {
    }

    public static String sign(String text) {
        return EncryptUtils.encryptMD5ToString(text + SIGN_SALT).toLowerCase(Locale.ROOT);
    }
}
