/*
 * Parses a hex string into bytes, two characters per byte.
 */
package com.belrito.commonlib.util;

/**
 * 字节与十六进制字符串互转
 */
public class ByteUtils {
    /**
     * "0a1B" -> {0x0a, 0x1b}; 两个字符一个字节, 大小写都可以
     */
    public static byte[] hexToBytes(String hex) {
        // Integer division drops an odd last character, so "0a1" yields only {0x0a}.
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
