package com.tortemex.miaole.util;

/**
 * Hashes a password before it is sent: the MD5 hex of value + salt + value.
 */
public class Md5Util {
    public static final String salt = "PASSWORD_SALT_PLACEHOLDER";

    public static String encrypt(String value) {
        return Md5Utils.md5(value);
    }
}
