/*
 * Reads an InputStream to its end in 10 KB chunks and returns all the bytes, or a String built
 * from them; the stream is left open for the caller to close.
 */
package com.belrito.commonlib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static byte[] readAllBytes(InputStream is) throws IOException {
        byte[] buf = new byte[1024 * 10];
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        int len = 0;
        while ((len = is.read(buf)) > 0) {
            bais.write(buf, 0, len);
        }
        return bais.toByteArray();
    }

    public static String readAllString(InputStream is) throws IOException {
        // The bytes are decoded with the platform default charset.
        return new String(readAllBytes(is));
    }
}
