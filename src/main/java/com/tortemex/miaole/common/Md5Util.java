package com.tortemex.miaole.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
	        '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
    /**
     * 将字节数组转换为16进制
     * @param digest 字节数组
     * @return 16进制字符串，数组为空时返回null
     */
    private static String toHex(final byte[] digest) {
    	if(null == digest || digest.length <= 0){
    		return null;
    	}
        int b;
        final int len = digest.length;
        final StringBuilder hex = new StringBuilder( len * 2);
        for (int i = 0; i < len; i++) {
            b = digest[i];
            hex.append(HEX_DIGITS[(b & 0xF0) >>> 4]);
            hex.append(HEX_DIGITS[b & 0x0F]);
        }
        return hex.toString();
    }

    /**
     * Calculates the MessageDigest on an array with a specific range of bytes.
     * 
     * @param data
     *            The data to calculate the MessageDigest on
     * @param start
     *            Start index from data array
     * @param length
     *            Length in bytes from data
     * @param algorithm
     *            The MD algorithm to use
     * @return The MessageDigest as a array
     */
    private static byte[] digest(final byte[] data, final int start,
            final int length, final String algorithm) {
    	
    	byte[] result = null;

        if (!isValidRange(data, start, length)) {
        	return result;
        }

        try {
            final MessageDigest digestEngine = MessageDigest
                    .getInstance(algorithm);
            digestEngine.update(data, start, length);
            result = digestEngine.digest();

        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }
   
    /**
     * 字符串MD5加密
     *
     * @param str String input values to encode with MD5
     * 
     * @return String
     */
    public static String md5HexString(final String str) {
        if (null == str || "".equals(str)) {
            return null;
        }
        try {
            final byte[] byteStrs = str.getBytes("utf-8");
            return md5Hex(byteStrs, 0 , byteStrs.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
     * Calculates the MD5 on an array with a specific range of bytes.
     * 
     * @param data
     *            The data to calculate the MD5 on
     * @param start
     *            Start index from data array
     * @param length
     *            Length in bytes from data
     * @return The MD5 as a 16-byte array.
     */
    public static byte[] md5Bytes(final byte[] data, final int start,
            final int length) {
    	return digest(data, start, length, "MD5");
    }
    
    /**
     * 对字节数组进行MD5加密
     *
     * @param data 字节数组
     * @param start 开始位置
     * @param length 长度
     * @return 16进制字符串
     */
    public static String md5Hex(final byte[] data, final int start,
            final int length) {
    	return toHex(md5Bytes(data, start, length));
    }
    
    /**
     * Checks if a target range is valid to work with.
     * 
     * @param data
     *            Data to check against
     * @param start
     *            Start index of checking range
     * @param length
     *            Length of checking range
     * @return True if range is valid, false otherwise
     */
    public static boolean isValidRange(final byte[] data, final int start,
    		final int length) {
        if ((null == data) || (start < 0) || (length <= 0)) {
            return false;
        }

        final int dataLength = data.length;

        if (dataLength <= 0 || start > dataLength - 1) {
            return false;
        }

        final int last = start + length - 1;

        if (last > (dataLength - 1)) {
            return false;
        }

        return true;
    }
}
