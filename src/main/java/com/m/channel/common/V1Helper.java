/*
 * Helpers for the V1 channel scheme, which works in the ZIP comment: findEocd reads the EOCD
 * record and the comment as one little-endian buffer, the short readers and writers move 16-bit
 * fields through a RandomAccessFile, and hasMagic compares bytes with the V1 marker.
 */
package com.m.channel.common;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class V1Helper {

    // 中央目录末尾记录(EOCD)连同ZIP注释，及其在文件中的偏移
    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile raf) throws IOException {
        long commentLength = ApkFileUtil.getCommentLength(raf.getChannel());
        // 22 is the fixed EOCD size, so the record starts that far before the comment.
        long offset = raf.length() - 22 - commentLength;
        byte[] eocd = new byte[(int) (22 + commentLength)];
        raf.seek(offset);
        raf.readFully(eocd);
        return new Pair<>(ByteBuffer.wrap(eocd).order(ByteOrder.LITTLE_ENDIAN), offset);
    }

    // ZIP中的短整数为小端序
    public static void writeShort(int value, RandomAccessFile raf) throws IOException {
        raf.write(value & 0xff);
        raf.write((value >>> 8) & 0xff);
    }

    public static short readShort(RandomAccessFile raf) throws IOException {
        int low = raf.readUnsignedByte();
        // Low byte first, then high; the cast turns values above 32767 into negative shorts.
        return (short) (low | (raf.readUnsignedByte() << 8));
    }

    public static boolean hasMagic(byte[] bytes) {
        return Arrays.equals(bytes, ChannelConstant.V1_MAGIC);
    }

    public static int getUnsignedShort(ByteBuffer buffer, int offset) {
        // offset counts from the buffer's current position; the call also switches the buffer's
        // own order to little-endian.
        return buffer.order(ByteOrder.LITTLE_ENDIAN).getShort(buffer.position() + offset) & 0xffff;
    }
}
