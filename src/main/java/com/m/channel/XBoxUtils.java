/*
 * Encodes a string as Base64 over its UTF-8 bytes; a null text throws NullPointerException.
 */
package com.m.channel;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class XBoxUtils {

    // 渠道块中写入的字符串：UTF-8 字节的 Base64
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
