package com.tortemex.miaole.common;

/**
 * Hashes a password before it is sent: the MD5 hex of the given text. Callers pass value + SALT +
 * value.
 */
public class Md5Util2 {
    public static final String SALT = "PASSWORD_SALT_PLACEHOLDER";

    public static String encrypt(String value) {
        return Md5Util.md5HexString(value);
    }
}
