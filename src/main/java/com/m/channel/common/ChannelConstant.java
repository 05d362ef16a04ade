/*
 * Holds the ASCII marker bytes that V1Helper.hasMagic compares against.
 */
package com.m.channel.common;

import java.nio.charset.StandardCharsets;

public class ChannelConstant {
    // ZIP注释末尾的V1渠道块标志
    public static final byte[] V1_MAGIC = "M_CHANNEL_V1".getBytes(StandardCharsets.US_ASCII);
}
