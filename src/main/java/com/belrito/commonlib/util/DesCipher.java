/*
 * Decrypts a byte array with DES in ECB mode and PKCS5 padding, turning any
 * GeneralSecurityException into an empty array rather than throwing.
 */
package com.belrito.commonlib.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 填充) 解密, 用于服务器下发的礼包码. 密钥取前 8 个字节.
 */
public class DesCipher {
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * @return 解密后的字节; 密钥或数据不对时返回空数组
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            // DESKeySpec reads the first 8 bytes of key and throws InvalidKeyException, caught
            // below, when fewer are given.
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
