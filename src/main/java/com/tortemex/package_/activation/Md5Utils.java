/*
 * Computes message digests of a byte range and renders them as lowercase hexadecimal. md5HexString
 * encodes a string as UTF-8 and passes it through md5Hex, md5 and digest. digest rejects bad
 * ranges through isRangeValid, and toHexString turns the digest bytes into text. Each step returns
 * null on invalid input, and that null is passed up unchanged.
 */
package com.tortemex.package_.activation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {


    /*
     * 转换成hex字符串
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 将字节数组转为16进制字符串
     *
     * @param bArr 字节数组
     * @return 如果参数（二进制）无效，返回null
     */
    public static String toHexString(byte[] bArr) {
        if (bArr == null || bArr.length <= 0) {
            return null;
        }

        int nLen = bArr.length;
        // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuilder sb = new StringBuilder(nLen * 2);
        for (int i = 0; i < nLen; i++) {
            // Masking with 0xF0 before the unsigned shift keeps the index within 0..15 even for
            // negative bytes. Example: byte 0xA5 (-91) gives high 10 and low 5, so "a5" is
            // appended.
            int bHigh = (bArr[i] & 0xF0) >>> 4;
            sb.append(HEX_DIGITS[bHigh]);
            int bLow = bArr[i] & 0x0F;
            sb.append(HEX_DIGITS[bLow]);
        }

        return sb.toString();
    }

    /**
     * 判断传入的参数是否有效
     *
     * @param binaryData 二进制输入
     * @param nStart     起始位置
     * @param nLength    长度
     * @return 起始位置和长度都在数组范围内时返回true
     */
    public static boolean isRangeValid(byte[] binaryData, int nStart,
                                       int nLength) {
        if (binaryData == null || nStart < 0 || nLength <= 0) {
            return false;
        }

        int nDataLen = binaryData.length;
        if (nDataLen <= 0) {
            return false;
        }
        int nDataIndexUpLimite = nDataLen - 1;

        if (nStart > nDataIndexUpLimite) {
            return false;
        }

        // The last index the range covers must not pass the last array index. Example: with array
        // length 4 and start 1, nLength 3 ends at index 3 and passes, while nLength 4 ends at 4
        // and fails.
        if (nStart + nLength - 1 > nDataIndexUpLimite) {
            return false;
        }
        return true;
    }

    /**
     * 计算二进制输入流的MD5值，再转换成字符串形式
     *
     * @param binaryData 二进制输入
     * @param nStart    起始位置
     * @param nLength   长度
     * @return 如果参数（二进制）无效，返回null
     */
    public static String md5Hex(byte[] binaryData, int nStart, int nLength) {
        return toHexString(md5(binaryData, nStart, nLength));
    }

    /**
     * 计算二进制输入流的MD5值
     *
     * @param binaryData 二进制输入
     * @param nStart    起始位置
     * @param nLength   长度
     * @return <li>如果参数无效（二进制），返回null</li>
     */
    public static byte[] md5(byte[] binaryData, int nStart, int nLength) {
        return digest(binaryData, nStart, nLength, "MD5");
    }

    /**
     * 计算二进制输入流的指定算法的摘要
     *
     * @param binaryData     二进制输入
     * @param nStart         起始位置
     * @param nLength        长度
     * @param strDigestName 指定算法
     * @return <li>如果参数无效（二进制），返回null</li>
     */
    public static byte[] digest(byte[] binaryData, int nStart, int nLength,
                                String strDigestName) {
        byte[] abSrcDigest = null;
        // An invalid range returns null without creating a MessageDigest; an unknown algorithm
        // name also yields null after the stack trace.
        if (!isRangeValid(binaryData, nStart, nLength)) {
            return abSrcDigest;
        }

        try {
            // 初始化摘要实例
            MessageDigest msgDigest = MessageDigest.getInstance(strDigestName);
            msgDigest.update(binaryData, nStart, nLength);
            abSrcDigest = msgDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return abSrcDigest;
    }


    public static String md5HexString(String key) {
        // Null or empty input returns null; otherwise the 16 MD5 bytes become 32 hex characters.
        if (key == null || "".equals(key)) {
            return null;
        }
        try {
            byte[] keyByte = key.getBytes("utf-8");
            return md5Hex(keyByte, 0, keyByte.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
