/*
 * Symmetric AES helpers over Android's Base64. encrypt turns a string into Base64 ciphertext, and
 * decrypt turns Base64 back into a trimmed string. Both build their key from a string through
 * buildKey. Neither public method throws: a failure is printed and yields an empty result.
 */
package com.raldavan.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    /**
     * 解密
     *
     * @param keyBytes 密钥
     * @param data     加密后的数据
     * @return 解密后的数据
     */
    public static String decrypt(String keyBytes, String data) {
        // On any failure result stays null and an empty string is returned. trim also drops
        // leading and trailing characters up to U+0020, zero bytes included.
        byte[] result = null;
        try {
            Key k = buildKey(keyBytes);
            Cipher cipher = Cipher.getInstance(AES_NO_PADDING_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, k);
            result = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(result == null ? new byte[0] : result).trim();
    }

    /**
     * 加密
     *
     * @param keyBytes 密钥
     * @param data     待加密的数据
     * @return 加密后的Base64字符串
     */
    public static String encrypt(String keyBytes, String data) {
        byte[] result = null;
        try {
            Key k = buildKey(keyBytes);
            Cipher cipher = Cipher.getInstance(AES_PKCS5_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, k);
            result = cipher.doFinal(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps long output into lines and ends it with a newline. A failed
        // encryption gives an empty string.
        return Base64.encodeToString(result == null ? new byte[0] : result, Base64.DEFAULT);
    }

    /**
     * 生成key
     */
    private static Key buildKey(String keyBytes) {
        try {
            // The key is the string's bytes in the platform default charset. AES accepts only 16,
            // 24 or 32 bytes, so other lengths fail in Cipher.init rather than here.
            return new SecretKeySpec(keyBytes.getBytes(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // 加密算法
    private final static String AES_NO_PADDING_TRANSFORMATION = "AES/CBC/NoPadding";
    private final static String AES_PKCS5_TRANSFORMATION = "AES/CBC/PKCS5Padding";
}
