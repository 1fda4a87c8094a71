/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as upper-case hex text. The key comes from the secret string's default-charset bytes through
 * DESKeySpec, and both directions use the same constant IV, so what encrypt returns can be passed
 * to decrypt. Both methods return null for a null message and give back the input unchanged when
 * any step throws.
 */
package com.raldavan.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Simple library class for working with JCE
 *
 */
public final class DesCipher {

    /** Cipher transformation */
    public static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";


    /**
     * byte[]转hex
     */
    private static String toHex(byte[] byteBuff) {
        // Each byte is masked with 0xFF so negative bytes do not sign-extend, then padded to two
        // digits; byte -1 becomes "ff" and then "FF", and byte 10 becomes "a" and then "0A".
        StringBuilder hex = new StringBuilder();

        // The null check sits in the loop condition, so a null array yields an empty string.
        for (int i=0; byteBuff!= null&&i<byteBuff.length; i++) {
            String s = Integer.toHexString(0xFF & byteBuff[i]);
            if (s.length() == 1) {
                hex.append('0');
            }
            hex.append(s);
        }
        // Convert into a hex string composed of upper-case letter and numbers.
        String string = hex.toString().toUpperCase();
        return string;
    }

    private static byte[] fromHex(byte[] byteBuffer) {
        // Hex text must have an even length; each pair of ASCII characters is parsed in base 16
        // and cast down, so "FF" gives 255 and then the byte -1.
        if(byteBuffer.length % 2 != 0)
            throw new IllegalArgumentException();

        byte[] r = new byte[byteBuffer.length / 2];
        for(int i=0; i<byteBuffer.length; i+=2) {
            String substring = new String(byteBuffer,i, 2);
            // A non-hex pair throws NumberFormatException, which decrypt catches along with the
            // other errors.
            r[i / 2] = (byte) Integer.parseInt(substring, 16);
        }
        return r;
    }


    /**
     * 解密: 通过KEY来解密数据
     *
     * @param secretKey 密钥
     * @param message 待解密的密文
     * @return 返回解密后的明文
     */
    public static String decrypt(String secretKey, String message)  {
        if (message != null) {
            try {
                // DESKeySpec needs at least eight key bytes and throws otherwise; bytes after the
                // eighth are ignored.
                DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyFactory.generateSecret(dks);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
                //使用密钥初始化设置为解密模式
                cipher.init(Cipher.DECRYPT_MODE, key,iv);
                //执行操作
                byte[] decryptByte = cipher.doFinal(fromHex(message.getBytes()));
                return new String(decryptByte);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            return null;
        }
        // Reached only after an exception, and it returns the ciphertext unchanged.
        return message;
    }

    /**
     * 加密: 使用密钥来加密明文
     *
     * @param secretKey  密钥
     * @param message 待加密的明文
     * @return 返回加密后的密文
     */
    public static String encrypt(String secretKey, String message) {
        if (message != null) {
            try {
                DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyFactory.generateSecret(dks);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
                //使用密钥初始化设置为加密模式
                cipher.init(Cipher.ENCRYPT_MODE, key,iv);
                //执行操作
                byte[] encryptByte = cipher.doFinal(message.getBytes());
                // Hex encoding lets the binary ciphertext be handled as a String, and decrypt
                // reverses it with fromHex.
                return toHex(encryptByte);
            } catch (Exception ex) {
                ex.printStackTrace();
                return message;
            }
        } else {
            return null;
        }
    }

}
