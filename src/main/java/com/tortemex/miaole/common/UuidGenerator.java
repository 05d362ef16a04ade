package com.tortemex.miaole.common;

import java.util.UUID;

/**
 * A new random device id, used when no stored one exists.
 */
public class UuidGenerator {
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
