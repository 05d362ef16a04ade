/*
 * Holds one ID and value for ApkSigningBlock; totalSize counts the 8-byte length, the 4-byte ID
 * and the value's remaining bytes.
 */
package com.m.channel.writer;

import java.nio.ByteBuffer;

// APK签名块中的一对: uint64 长度, uint32 ID, 值
public class ApkSigningPayload {
    final int id;
    final ByteBuffer value;
    public final int totalSize;

    public ApkSigningPayload(int id, ByteBuffer value) {
        this.id = id;
        this.value = value;
        // Fixed at construction, so moving value's position later does not change it.
        this.totalSize = 8 + 4 + value.remaining();
    }
}
