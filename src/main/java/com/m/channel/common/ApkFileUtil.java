/*
 * Reads the ZIP trailer of an APK through a FileChannel: the comment length after the
 * end-of-central-directory (EOCD) record, the central directory offset stored in that record, and
 * the APK Signing Block just before the central directory, whose ID-value pairs can then be split
 * into a map. Callers chain them: getCommentLength feeds getCentralDirectoryOffset, whose result
 * feeds findApkSigningBlock, whose first element feeds parseIdValues. Every read goes through
 * read, which fills a little-endian buffer at an absolute position and so leaves the channel's own
 * position unchanged.
 */
package com.m.channel.common;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkFileUtil {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * Fixed size of the EOCD record with no comment; its last two bytes, at offset 20, hold the
     * comment length.
     */
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    // 中央目录末尾记录(EOCD)之后的ZIP注释长度
    public static long getCommentLength(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < EOCD_SIZE) {
            throw new IOException("not a zip file");
        }
        // A ZIP comment is at most 65535 bytes, so only the last 22 + 65535 bytes, or the whole
        // file if it is smaller, can hold the EOCD.
        int maxComment = (int) Math.min(0xffff, size - EOCD_SIZE);
        ByteBuffer tail = read(channel, size - EOCD_SIZE - maxComment, EOCD_SIZE + maxComment);
        // Tries the shortest comment first and accepts a signature only when the record's stored
        // comment length equals the bytes that follow it; e.g. a 10-byte comment in a large file
        // has maxComment 65535 and matches at buffer index 65525.
        for (int commentLen = 0; commentLen <= maxComment; commentLen++) {
            int eocd = maxComment - commentLen;
            if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xffff) == commentLen) {
                return commentLen;
            }
        }
        throw new IOException("zip end of central directory not found");
    }

    /**
     * The EOCD starts at size - commentLength - 22 and keeps the central directory offset at its
     * byte 16, which is 6 bytes before the comment; the uint32 is masked so offsets above 2 GiB
     * stay positive.
     */
    public static long getCentralDirectoryOffset(FileChannel channel, long commentLength) throws IOException {
        ByteBuffer offset = read(channel, channel.size() - commentLength - 6, 4);
        return offset.getInt(0) & 0xffffffffL;
    }

    // 中央目录之前的APK签名块：返回其中的ID-值对部分和签名块起始偏移
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel, long centralDirectoryOffset) throws IOException {
        // The smallest block is 32 bytes: the leading size, then the footer's size and 16-byte
        // magic, with no pairs.
        if (centralDirectoryOffset < 32) {
            throw new IOException("no APK Signing Block before the central directory");
        }
        // The 24-byte footer is the uint64 block size followed by the two halves of the magic.
        ByteBuffer footer = read(channel, centralDirectoryOffset - 24, 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new IOException("no APK Signing Block before the central directory");
        }
        long sizeInFooter = footer.getLong(0);
        // The size field counts everything after itself, so the block starts 8 bytes before that
        // many bytes back from the central directory; e.g. a size of 4096 before offset 100000
        // puts the block at 95896.
        long blockOffset = centralDirectoryOffset - sizeInFooter - 8;
        // The upper bound keeps size + 8 within an int buffer length.
        if (sizeInFooter < 24 || sizeInFooter > Integer.MAX_VALUE - 8 || blockOffset < 0) {
            throw new IOException("APK Signing Block size out of range: " + sizeInFooter);
        }
        ByteBuffer block = read(channel, blockOffset, (int) (sizeInFooter + 8));
        if (block.getLong(0) != sizeInFooter) {
            throw new IOException("APK Signing Block sizes in header and footer differ");
        }
        // Keeps only the pairs between the leading 8-byte size and the 24-byte footer; slice
        // indexes from 0 and resets the byte order, hence the order call.
        block.position(8).limit(block.capacity() - 24);
        return new Pair<>(block.slice().order(ByteOrder.LITTLE_ENDIAN), blockOffset);
    }

    // 每一对: uint64 长度(ID+值), uint32 ID, 值
    public static Map<Integer, ByteBuffer> parseIdValues(ByteBuffer pairs) throws IOException {
        // Works on a duplicate so the caller's buffer position does not move; the order is set
        // again because duplicate does not carry it over.
        ByteBuffer buffer = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (buffer.hasRemaining()) {
            if (buffer.remaining() < 8) {
                throw new IOException("truncated ID-value pair");
            }
            long len = buffer.getLong();
            // The length covers the 4-byte ID and the value, so anything below 4 or past the
            // remaining bytes is a corrupt pair; a repeated ID replaces the earlier value but
            // keeps its place in the map.
            if (len < 4 || len > buffer.remaining()) {
                throw new IOException("ID-value pair length out of range: " + len);
            }
            int id = buffer.getInt();
            // Each value is a view over the same bytes, cut to len - 4; e.g. a length of 12 gives
            // an 8-byte value.
            ByteBuffer value = buffer.slice();
            value.limit((int) len - 4);
            idValues.put(id, value.order(ByteOrder.LITTLE_ENDIAN));
            // Skips past the value to the next pair's length.
            buffer.position(buffer.position() + (int) len - 4);
        }
        return idValues;
    }

    /**
     * Loops because one positional read may return fewer bytes than asked; flip then makes the
     * buffer readable from index 0.
     */
    private static ByteBuffer read(FileChannel channel, long offset, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, offset + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
