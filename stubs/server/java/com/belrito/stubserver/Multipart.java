/*
 * Splits a multipart/form-data body on the Content-Type boundary, putting each named part's bytes
 * into the request's parts and any filename into partFileNames. It stops quietly at the closing
 * boundary, or when a part's headers or the next boundary are missing.
 */
package com.belrito.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a multipart/form-data body (Retrofit @Multipart + @PartMap) into the request's parts.
 */
final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    static void parse(String contentType, byte[] body, Req into) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundaryValue = contentType.substring(at + "boundary=".length()).replace("\"", "");
        int semi = boundaryValue.indexOf(';');
        if (semi >= 0) {
            boundaryValue = boundaryValue.substring(0, semi);
        }
        byte[] boundary = ("--" + boundaryValue.trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, boundary, headersEnd + 4);
            if (next < 0) {
                break;
            }
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                into.parts.put(name.group(1), data);
                Matcher file = FILE_NAME.matcher(headers);
                if (file.find()) {
                    into.partFileNames.put(name.group(1), file.group(1));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
