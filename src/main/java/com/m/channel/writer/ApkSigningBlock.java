/*
 * Builds an APK Signing Block from queued payloads and writes it in one piece: payloads are kept
 * in the order added, and writeTo lays out the leading size, each ID-value pair, the repeated size
 * and the magic.
 */
package com.m.channel.writer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ApkSigningBlock {
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    public final List<ApkSigningPayload> payloads = new ArrayList<>();

    public void addPayload(ApkSigningPayload payload) {
        payloads.add(payload);
    }

    // 在当前位置写入: uint64 大小, ID-值对, uint64 大小, 魔数; 返回大小字段(整块长度减8)
    public long writeTo(RandomAccessFile raf) throws IOException {
        // The size counts the pairs plus the trailing 8-byte size and 16-byte magic but not the
        // leading size field itself, hence the extra 8 in the buffer.
        long size = 8 + 16;
        for (ApkSigningPayload payload : payloads) {
            size += payload.totalSize;
        }
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        for (ApkSigningPayload payload : payloads) {
            // A pair's length field excludes itself, so it is totalSize minus 8.
            block.putLong(payload.totalSize - 8);
            block.putInt(payload.id);
            // Putting a duplicate leaves the payload's own position alone, so writeTo can be run
            // again.
            block.put(payload.value.duplicate());
        }
        block.putLong(size);
        block.put(MAGIC);
        raf.write(block.array());
        return size;
    }
}
