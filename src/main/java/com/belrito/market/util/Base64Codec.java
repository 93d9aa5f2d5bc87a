/*
 * Converts between raw bytes and Base64 text using the standard alphabet with '+' and '/'. decode
 * skips whitespace and counts the trailing '=' padding. It packs every four 6-bit values into
 * three bytes, then emits the one or two bytes the padding implies. encode writes four symbols per
 * three input bytes, inserts a newline after every 76 symbols and pads the final group with '='.
 * Both methods are static and keep no state.
 */
package com.belrito.market.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码
 *
 */
@SuppressWarnings("WeakerAccess")
public class Base64Codec {

    //byte[] used for encoding to Base64
    @SuppressWarnings("SpellCheckingInspection")
    private static final byte[] alphabet = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', '+', '/',
    };


    /**
     * Decodes the whole array; data must not be null, since its length is read directly.
     */
    @SuppressWarnings({"SameParameterValue", "ExtractMethodRecommender"})
    public static byte[] decode(byte[] data) {
        return decode(data, data.length);
    }

    //Use all this code to decode a Base64 byte[];
    @SuppressWarnings("SameParameterValue")
    public static byte[] decode(byte[] data, int len) {

        //set byte array length to floor(dataLen/4)*3;
        //because 4 input bytes decode to 3 output bytes
        if ((len / 4) * 3 == 0) return new byte[0];
        // Inputs shorter than 4 bytes already returned an empty array. The buffer holds
        // floor(len/4)*3 bytes, for example 6 for len 8, and is trimmed at the end.
        byte[] decoded = new byte[(len / 4) * 3];
        int j = 0;
        int nbrPadding = 0;
        int buff = 0, n = 0;

        //strip trailing whitespace and '=', counting the '='
        while (true) {
            // Walks back from the end, dropping whitespace and '=' and counting only the '='
            // characters as padding.
            int last = data[len - 1];
            if (last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                if (last != '=') break;
                nbrPadding++;
            }
            len--;
        }

        // Only the stripped length is scanned, so padding never reaches the symbol mapping.
        for (int i = 0; i < len; i++) {
            int b = data[i];
            if (b == '\n' || b == '\r' || b == ' ' || b == '\t')
                continue;

            //convert base64 char to byte
            if (b >= 'A' && b <= 'Z') {
                // Maps 'A'..'Z' to 0..25. Lowercase minus 'G' gives 26..51 ('a' is 97, 'G' is 71).
                // Digits plus 4 give 52..61 ('0' is 48). Any other non-whitespace byte makes
                // decode return null.
                b -= 'A';
            } else if (b >= 'a' && b <= 'z') {
                b -= 'G';
            } else if (b >= '0' && b <= '9') {
                b += 4;
            } else if (b == '+') {
                b = 62;
            } else if (b == '/') {
                b = 63;
            } else {
                //Error in decoded data
                return null;
            }

            //add decoded int to byte array
            buff = buff << 6 | (byte) b;
            // n counts non-whitespace symbols. Each fourth symbol completes 24 bits, which are
            // written as three bytes from the low 24 bits of buff.
            if (n % 4 == 3) {
                decoded[j++] = (byte) ((buff & 0xFF0000) >> 16);
                decoded[j++] = (byte) ((buff & 0xFF00) >> 8);
                decoded[j++] = (byte) (buff & 0xFF);
            }
            n++;
        }
        // Shifts 6 bits per missing symbol to realign a partial group. With one '=', 3 symbols
        // give 18 bits, and shifting by 6 makes 24, yielding two bytes. With two '=', 12 bits
        // shifted by 12 yield one byte.
        buff = buff << 6 * nbrPadding;
        if (nbrPadding > 0) {
            decoded[j++] = (byte) ((buff & 0xFF0000) >> 16);
            if (nbrPadding == 1)
                decoded[j++] = (byte) ((buff & 0xFF00) >> 8);
        }
        // For example, a single padded group "xx==" fills a 3-byte buffer but writes j = 1, so the
        // result is one byte long.
        byte[] result = new byte[j];
        System.arraycopy(decoded, 0, result, 0, j);
        return result;
    }

    /**
     * encodes a byte array into a Base64 String
     * @param data to be encoded
     * @return encoded Base64 String
     * @throws UnsupportedEncodingException if a problem while decoding byte[] to String occurs
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
        //set length for byte array
        int length = data.length; //4 bytes for 3 inputBlock bytes
        // length becomes floor(n*4/3), for example 13 for 10 bytes. The buffer then adds one byte
        // per 76 symbols for newlines and 3 for the padded tail, giving 16 here, which matches the
        // 12 + 4 symbols actually written.
        length *= 4;
        length /= 3;
        //add space for '=' symbols
        byte[] encoded = new byte[length + (length / 76) + 3];

        //lengthDataBits = length of useful information in byte array
        int lengthDataBits = (data.length / 3) * 3;
        // i indexes input bytes, j indexes output bytes including newlines, and nmbrLines counts
        // newlines written so far.
        int i = 0, nmbrLines = 0, j = 0;
        int blockInput;
        int blockOut;

        //processes blocks of 3
        while (i < lengthDataBits) {
            //convert 3 bytes to 4
            blockInput = ((data[i] & 0xFF) << 16) & 0xFFFFFF;
            blockInput |= ((data[i + 1] & 0xFF) << 8) & 0xFFFF;
            blockInput |= (data[i + 2] & 0xFF) & 0xFF;
            // Splits the 24-bit block into four 6-bit alphabet indices, most significant first.
            blockOut = (blockInput & 0xFC0000) >> 18;
            encoded[j++] = alphabet[blockOut];
            blockOut = (blockInput & 0x03F000) >> 12;
            encoded[j++] = alphabet[blockOut];
            blockOut = (blockInput & 0x000FC0) >> 6;
            encoded[j++] = alphabet[blockOut];
            blockOut = (blockInput & 0x00003F);
            encoded[j++] = alphabet[blockOut];

            //insert '\n' after 76 symbols
            if ((j - nmbrLines) % 76 == 0 && j != 0) {
                //add newLine 10
                encoded[j++] = 0x0A;
                // The preceding check subtracts nmbrLines so that newlines already written are not
                // counted. After 19 groups, 76 symbols are out and one newline follows.
                nmbrLines++;
            }
            i += 3;
        }
        //process left over bytes, if not multiple of 3
        int b;
        // A remainder of 0 matches no case, so nothing and no '=' is appended.
        switch (data.length - i) {
            case 1:
                // One leftover byte gives two symbols: its top 6 bits, then its low 2 bits moved
                // to the top of a 6-bit index. Two '=' follow.
                b = (data[i] & 0xFF) >> 2;
                encoded[j++] = alphabet[b];
                b = (data[i] & 0x03) << 4;
                encoded[j++] = alphabet[b];
                encoded[j++] = (byte) '=';
                encoded[j++] = (byte) '=';
                break;
            case 2:
                // Two leftover bytes (16 bits) give three symbols, the last holding the low 4 bits
                // shifted up by 2, followed by one '='.
                b = (data[i] & 0xFF) >> 2;
                encoded[j++] = alphabet[b];
                b = ((data[i] & 0x03) << 4);
                b |= ((data[i + 1] & 0xFF) >> 4);
                encoded[j++] = alphabet[b];
                b = ((data[i + 1] & 0x0F) << 2);
                encoded[j++] = alphabet[b];
                encoded[j++] = (byte) '=';
                break;
        }
        // Only the j bytes written are converted. An unknown charset name throws
        // UnsupportedEncodingException.
        return new String(encoded, 0, j, charset);
    }
}
