/*
 * Embeds key/value blocks into an existing APK file in place. A block goes either into a V1
 * channel block appended to the ZIP end-of-central-directory comment, or into an extra ID-value
 * pair inside the APK Signing Block. writeApkChannel and writeAuthCode wrap a value in a one-key
 * JSON object, pass it through XBoxUtils.encode and send it down the signing-block path;
 * writeBlock chooses the path by blockType. On the signing-block path, the existing pairs are read
 * and a BlockHandler builds the replacement block. That block is written where the old one
 * started, the central directory is moved after it and the EOCD offset is patched.
 */
package com.m.channel.writer;

import com.m.channel.XBoxUtils;
import com.m.channel.common.ApkFileUtil;
import com.m.channel.common.ChannelConstant;
import com.m.channel.common.Pair;
import com.m.channel.common.V1Helper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockWriter {

    /**
     * Converts the encoded JSON to bytes with ApkFileUtil.CHARSET; blockType 2 selects the
     * signing-block path. A JSONException is swallowed, and then nothing is written.
     */
    public static void writeApkChannel(File channelFile, String channelValue) {
        JSONObject json = new JSONObject();
        try {
            json.put("apkChannel", channelValue);
            String jsonStr = json.toString();
            jsonStr = XBoxUtils.encode(jsonStr);
            writeBlock(channelFile, 1134166015, jsonStr.getBytes(ApkFileUtil.CHARSET), 2);
        } catch (JSONException e) {
        }
    }

    /**
     * Follows the same steps as writeApkChannel, but uses the auth_code key and a different block
     * ID.
     */
    public static void writeAuthCode(File channelFile, String authCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("auth_code", authCode);
            String jsonStr = json.toString();
            jsonStr = XBoxUtils.encode(jsonStr);
            writeBlock(channelFile, 864550911, jsonStr.getBytes(ApkFileUtil.CHARSET), 2);
        } catch (JSONException e) {
        }
    }

    /**
     * blockType 1 appends to the ZIP comment, and every other value rewrites the APK Signing
     * Block. Exceptions from the V1 path are rethrown wrapped in RuntimeException.
     */
    public static void writeBlock(File sourceFile, int blockId, final byte[] data, int blockType) {
        // 1: 写入ZIP注释中的V1渠道块，其他: 写入APK签名块
        if (blockType == 1) {
            try {
                writeV1Block(sourceFile, blockId, data);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            rewriteSigningBlock(sourceFile, new BlockHandler<Map<Integer, ByteBuffer>, ApkSigningBlock>() {
                @Override
                public ApkSigningBlock apply(Map<Integer, ByteBuffer> input) {
                    final ApkSigningBlock apkSigningBlock = new ApkSigningBlock();
                    // Every existing pair is copied first and the new pair is added last;
                    // ByteBuffer.wrap shares the caller's array instead of copying it.
                    for (Map.Entry<Integer, ByteBuffer> entry : input.entrySet()) {
                        final Integer key = entry.getKey();
                        final ByteBuffer value = entry.getValue();
                        final ApkSigningPayload payload = new ApkSigningPayload(key, value);
                        apkSigningBlock.addPayload(payload);
                    }

                    apkSigningBlock.addPayload(new ApkSigningPayload(blockId, ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)));
                    return apkSigningBlock;
                }
            });
        }
    }

    /**
     * After the comment it writes the block ID as 4 big-endian bytes, a 2-byte length of 4, the
     * value, the value's 2-byte length and V1_MAGIC. It throws for a null, missing or non-file
     * APK, or for a null value.
     */
    public static void writeV1Block(File apk, int blockId, byte[] blockValue) throws Exception {
        //依次查找中央目录末尾标志位--中央目录末尾--中央目录起始位置
        if (apk == null || !apk.exists() || !apk.isFile() || blockValue == null) {
            throw new Exception("param error, file: " + apk + ", channel: " + (blockValue == null ? null : new String(blockValue)));
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, "rw");//写操作
            Pair<ByteBuffer, Long> eocdAndOffsetExact = V1Helper.findEocd(raf);

            ByteBuffer blockId_bytes = ByteBuffer.allocate(4);
            blockId_bytes.putInt(blockId);
            byte[] blockId_bytes_array = blockId_bytes.array();

            byte[] blockValue_bytes_array = blockValue;

            // channelInfoLen is the size of one block: 2 + 2 + the magic + the 4-byte ID + the
            // value. A 10-byte value gives 18 plus the magic length.
            int channelInfoLen = 2 + 2 + ChannelConstant.V1_MAGIC.length;
            channelInfoLen = channelInfoLen + blockId_bytes_array.length + blockValue_bytes_array.length;
            // An EOCD record without a comment is exactly 22 bytes, so the comment length field is
            // the file's last 2 bytes and the block goes straight after it.
            if (eocdAndOffsetExact.getFirst().remaining() == 22) {//ZIP注释为空，注释长度为2个0字节
                raf.seek(apk.length() - 2);//ZIP注释长度值
                V1Helper.writeShort(channelInfoLen, raf);//写入注释长度
                raf.write(blockId_bytes_array);
                V1Helper.writeShort(blockId_bytes_array.length, raf);
                raf.write(blockValue_bytes_array);
                V1Helper.writeShort(blockValue_bytes_array.length, raf);
                raf.write(ChannelConstant.V1_MAGIC);
            } else {//ZIP注释中有内容
                long commentLen = raf.length();
                byte[] channelLenAndSignature = new byte[ChannelConstant.V1_MAGIC.length];
                //末尾已有渠道块时需要追加
                raf.seek(commentLen - ChannelConstant.V1_MAGIC.length);
                raf.readFully(channelLenAndSignature);
                if (V1Helper.hasMagic(channelLenAndSignature)) {
                    // Offset 20 within the EOCD is the comment length field. The old comment is
                    // rewritten without its trailing magic, then the new block and a single magic
                    // are appended. Example: a 30-byte comment with an 8-byte magic keeps 22
                    // bytes; adding a 26-byte block makes the length 48 and the file grows by 18.
                    long channelBlockLenOffset = eocdAndOffsetExact.getSecond() + 20;
                    long oldFileLen = apk.length();
                    raf.seek(channelBlockLenOffset);
                    short oldBlockLen = V1Helper.readShort(raf);
                    byte[] bytes = new byte[oldBlockLen];
                    raf.read(bytes);

                    raf.seek(channelBlockLenOffset);
                    byte[] tmpArr = Arrays.copyOf(bytes, bytes.length - ChannelConstant.V1_MAGIC.length);
                    V1Helper.writeShort(tmpArr.length + channelInfoLen, raf);
                    raf.write(tmpArr);

                    raf.write(blockId_bytes_array);
                    V1Helper.writeShort(blockId_bytes_array.length, raf);
                    raf.write(blockValue_bytes_array);
                    V1Helper.writeShort(blockValue_bytes_array.length, raf);
                    raf.write(ChannelConstant.V1_MAGIC);
                    long newommentLen = oldFileLen + channelInfoLen - ChannelConstant.V1_MAGIC.length;
                    // Trims the file to its old length plus the block minus the dropped magic.
                    raf.setLength(newommentLen);
                } else {
                    // A comment that does not end in the magic is kept intact. Its length is
                    // raised by channelInfoLen, and the block is written right after its last
                    // byte, at EOCD offset + 22 + the old length.
                    int commetLen = V1Helper.getUnsignedShort(eocdAndOffsetExact.getFirst(), 20);
                    int newCommentLen = commetLen + channelInfoLen;
                    raf.seek(eocdAndOffsetExact.getSecond() + 20);
                    V1Helper.writeShort(newCommentLen, raf);
                    raf.seek(eocdAndOffsetExact.getSecond() + 22 + commetLen);
                    raf.write(blockId_bytes_array);
                    V1Helper.writeShort(blockId_bytes_array.length, raf);
                    raf.write(blockValue);
                    V1Helper.writeShort(blockValue.length, raf);
                    raf.write(ChannelConstant.V1_MAGIC);
                }
            }
        } finally {
            if (raf != null) raf.close();
        }
    }

    public static void rewriteSigningBlock(File apkFileName, BlockHandler<Map<Integer, ByteBuffer>, ApkSigningBlock> extension) {
        try (RandomAccessFile apk = new RandomAccessFile(apkFileName, "rw")) {
            FileChannel channel = apk.getChannel();
            long zipFooterOffset = ApkFileUtil.getCommentLength(channel);
            long centralDirectoryOffset = ApkFileUtil.getCentralDirectoryOffset(channel, zipFooterOffset);
            Pair<ByteBuffer, Long> apkSigningBlockPair = ApkFileUtil.findApkSigningBlock(channel, centralDirectoryOffset);
            Map<Integer, ByteBuffer> valuesMap = ApkFileUtil.parseIdValues(apkSigningBlockPair.first);
            Map<Integer, ByteBuffer> valuesMap2 = new HashMap<>(valuesMap);
            // 原有的填充块先移除，写回时重新计算
            boolean containsPaddingBlock = valuesMap2.remove(1114793335) != null;

            ApkSigningBlock newSigningBlock = extension.apply(valuesMap2);
            if (containsPaddingBlock) {
                padSigningBlock(newSigningBlock);
            }
            long dataEnd = apkSigningBlockPair.second;

            // rewrite the central directory and fix up the zip footer
            apk.seek(centralDirectoryOffset);
            // Everything from the central directory to the end of the file, the EOCD included, is
            // buffered, so its size must fit in an int.
            byte[] remainingData = new byte[(int) (channel.size() - centralDirectoryOffset)];
            apk.read(remainingData);

            // A RandomAccessFile and its channel share one file position, so this also sets where
            // the apk writes below land.
            channel.position(dataEnd);
            long sizeOfSigningBlock = newSigningBlock.writeTo(apk);
            apk.write(remainingData);
            // Drops leftover bytes when the new block is shorter than the old one.
            apk.setLength(apk.getFilePointer());
            // The EOCD holds the central-directory offset at byte 16 and its comment starts at
            // byte 22, so the field sits 6 bytes before the comment; zipFooterOffset must be the
            // comment length.
            apk.seek(channel.size() - zipFooterOffset - 6);//EOCD中的中央目录偏移字段
            ByteBuffer newCentralDirectoryOffset = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            long diff = centralDirectoryOffset - dataEnd;
            // The expression reduces to dataEnd + sizeOfSigningBlock + 8; dataEnd 1000, old offset
            // 5000 and size 3000 give 4008.
            newCentralDirectoryOffset.putInt((int) (sizeOfSigningBlock + centralDirectoryOffset + 8 - diff));
            ((Buffer) newCentralDirectoryOffset).flip();
            apk.write(newCentralDirectoryOffset.array());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sizes the pad so that 32 + payload sizes + 12 + pad is a multiple of 4096. Payloads
     * totalling 1000 give addSize 1032 and 3052 padding bytes. A total of 4058 gives -6, which
     * wraps to 4090. No pad is added when the sum is already a multiple.
     */
    public static void padSigningBlock(ApkSigningBlock newSigningBlock) {
        int addSize = 32;
        for (ApkSigningPayload payload : newSigningBlock.payloads) {
            addSize += payload.totalSize;
        }

        addSize = addSize % 4096;

        if (addSize != 0) {
            int paddingBytes = 4096 - 12 - addSize;
            if (paddingBytes < 0) {
                paddingBytes += 4096;
            }
            final ByteBuffer paddingValue = ByteBuffer.allocate(paddingBytes).order(ByteOrder.LITTLE_ENDIAN);
            // 1114793335: 填充块ID
            final ApkSigningPayload padding = new ApkSigningPayload(1114793335, paddingValue);
            newSigningBlock.addPayload(padding);
        }
    }
}
