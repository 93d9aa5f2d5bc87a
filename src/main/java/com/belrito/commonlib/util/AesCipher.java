/*
 * Encrypts or decrypts a whole byte array with AES in CBC mode and PKCS5 padding; encrypt and
 * decrypt differ only in the mode passed to doFinal. Each call builds a new Cipher from the UTF-8
 * bytes of key and iv. A bad key length, iv length or padding surfaces as an exception to the
 * caller.
 */
package com.belrito.commonlib.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 填充) 加解密; key 和 iv 都取字符串的字节, 长度须为 16 (iv) 和 16/24/32 (key)
 */
public class AesCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encrypt(String key, String iv, byte[] data) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] decrypt(String key, String iv, byte[] data) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, key, iv, data);
    }

    private static byte[] doFinal(int mode, String key, String iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher.doFinal(data);
    }
}
