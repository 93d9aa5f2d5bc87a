/*
 * Computes the MD5 digest of a string's UTF-8 bytes and formats it as lowercase hex.
 */
package com.belrito.commonlib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class HashUtils {
    /**
     * 字符串 (UTF-8) 的 MD5, 32 位小写十六进制
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff turns a byte such as -1 into 255, printed as ff; %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 must exist on every Java runtime, so these are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
