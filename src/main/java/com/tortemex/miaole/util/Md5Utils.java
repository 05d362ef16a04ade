package com.tortemex.miaole.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 utility class.
 */
public class Md5Utils {

    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns a string representation of the specified byte array in
     * hexadecimal form.
     */
    public static String toHexString(final byte[] data) {
        // Returns null for a null or empty array rather than "".
        if (data == null || data.length <= 0) {
            return null;
        }

        final int l = data.length;
        // Each byte becomes two characters, so a 16-byte MD5 digest gives 32.
        final StringBuilder out = new StringBuilder(l << 1);

        // two characters from the hex value.
        for (int i = 0; i < l; i++) {
            // Masking before the shift avoids sign extension. For (byte)0xAB, (0xF0 & -85) >>> 4 =
            // 10 gives 'a', then 0x0B gives 'b', so the output is "ab".
            out.append(HEX_DIGITS[(0xF0 & data[i]) >>> 4]);
            out.append(HEX_DIGITS[0x0F & data[i]]);
        }

        return out.toString();
    }

    public static byte[] digest(final byte[] input, final int inputOffset,
                                final int inputLen, final String algorithm) {
        if (!isValidRange(input, inputOffset, inputLen)) {
            return null;
        }
        byte[] retBuf = null;
        try {
            // An unknown algorithm name is printed and null is returned.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(input, inputOffset, inputLen);
            // md5/sha256 Bytes
            retBuf = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return retBuf;
    }

    public static String md5(String source) {
        // An empty string returns null instead of the digest of "". Callers building names from it
        // get null in that case.
        if (source == null || "".equals(source)) {
            return null;
        }
        try {
            byte[] sourceBuf = source.getBytes("utf-8");
            return md5Hex(sourceBuf, 0, sourceBuf.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calculates the MD5 digest and returns the value as a byte[].
     * param inputBuffer  input buffer to compute the digest on
     * param inputOffset  offset into the buffer to begin
     * param inputLen     length of the buffer
     * return The byte of MD5 hash value.
     */
    public static byte[] md5Digest(final byte[] inputBuffer,
                                   final int inputOffset, final int inputLen) {
        return digest(inputBuffer, inputOffset, inputLen, "MD5");
    }

    /**
     * Calculates the MD5 digest and returns the value as a 32 character
     * hex string.
     * param inputBuffer  input buffer to compute the digest on
     * param inputOffset  offset into the buffer to begin
     * param inputLen     length of the buffer
     * return A 32 character hex string represents MD5 hash value.
     */
    public static String md5Hex(final byte[] inputBuffer, final int inputOffset,
                                final int inputLen) {

        return toHexString(md5Digest(inputBuffer, inputOffset, inputLen));
    }

    public static boolean isValidRange(final byte[] input, final int offset,
                                       final int len) {
        // The whole slice must lie inside the array. For length 10, offset 8 with len 2 passes,
        // while len 3, offset 10 or len 0 fail.
        return !(input == null || offset < 0 || len <= 0 || input.length <= 0) && !(offset > (input.length - 1))
                && !((offset + len - 1) > (input.length - 1));

    }
}
