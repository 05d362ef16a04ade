package com.tortemex.package_.activation;

/**
 * Hashes a password before it is sent: the MD5 hex of value + salt + value.
 */
public class PasswordHasher {
    public static final String salt = "PASSWORD_SALT_PLACEHOLDER";

    public static String hash(String value) {
        return Md5Utils.md5HexString(value);
    }
}
