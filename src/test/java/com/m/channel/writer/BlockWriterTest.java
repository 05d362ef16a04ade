/*
 * Tests BlockWriter on small zips built here. With mode 2 it adds id-value pairs to an APK Signing
 * Block placed before the central directory; with mode 1 it appends entries to the zip comment.
 * zip builds the fixture, optionally inserting a hand-made 4096-byte signing block and moving the
 * EOCD's central-directory offset to match; signingBlockPairs and comment read back what was
 * written, and assertEntryReadable checks that the archive still opens with its entry intact.
 */
package com.m.channel.writer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.m.channel.common.ChannelConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlockWriterTest {
    /**
     * Ids of the two pairs the fixture block starts with; the v2 pair must survive every write
     * unchanged.
     */
    private static final int V2_ID = 0x7109871a, PADDING_ID = 0x42726577;
    private static final byte[] V2_VALUE = "signature-bytes".getBytes(StandardCharsets.US_ASCII);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelAndAuthCodeGoIntoSigningBlock() throws Exception {
        File apk = zip(null, true);
        BlockWriter.writeApkChannel(apk, "huawei");
        BlockWriter.writeAuthCode(apk, "A1");

        Map<Integer, byte[]> pairs = signingBlockPairs(apk);
        String channel = Base64.getEncoder().encodeToString("{\"apkChannel\":\"huawei\"}".getBytes(StandardCharsets.UTF_8));
        // The value stored is the Base64 text of a small JSON object, not the raw channel: the
        // channel goes under 0x4399ffff and the auth code under 0x3387ffff.
        assertEquals(channel, new String(pairs.get(0x4399ffff), StandardCharsets.UTF_8));
        String auth = Base64.getEncoder().encodeToString("{\"auth_code\":\"A1\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(auth, new String(pairs.get(0x3387ffff), StandardCharsets.UTF_8));
        assertArrayEquals(V2_VALUE, pairs.get(V2_ID));
        // Four pairs in all: the v2 pair, the channel, the auth code and one padding pair.
        assertEquals(4, pairs.size()); // padding rebuilt once, not added again
        assertEntryReadable(apk);
    }

    @Test
    public void fileWithoutSigningBlockIsRefusedAndLeftUnchanged() throws Exception {
        File apk = zip(null, false);
        byte[] before = Files.readAllBytes(apk.toPath());
        try {
            // The last argument 2 chooses the signing-block path; a zip without a block must make
            // it throw and leave every byte of the file as it was.
            BlockWriter.writeBlock(apk, 0x4399ffff, "huawei".getBytes(StandardCharsets.UTF_8), 2);
            fail("no signing block, yet nothing was refused");
        } catch (RuntimeException expected) {
        }
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void v1BlocksGoIntoZipComment() throws Exception {
        File apk = zip(null, false);
        // Each mode-1 write inserts its entry before the magic, so after the second write the
        // comment holds entry 7, then entry 8, then a single magic.
        BlockWriter.writeBlock(apk, 7, "one".getBytes(StandardCharsets.UTF_8), 1);
        assertArrayEquals(concat(v1Entry(7, "one"), ChannelConstant.V1_MAGIC), comment(apk));
        BlockWriter.writeBlock(apk, 8, "two".getBytes(StandardCharsets.UTF_8), 1);
        assertArrayEquals(concat(v1Entry(7, "one"), v1Entry(8, "two"), ChannelConstant.V1_MAGIC), comment(apk));
        assertEntryReadable(apk);

        // A comment that was there before stays in front of the entries.
        File commented = zip("built by ci", false);
        BlockWriter.writeBlock(commented, 7, "one".getBytes(StandardCharsets.UTF_8), 1);
        byte[] old = "built by ci".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(concat(old, v1Entry(7, "one"), ChannelConstant.V1_MAGIC), comment(commented));
        assertEntryReadable(commented);
    }

    // a zip with one entry; withBlock inserts an APK Signing Block (a v2 pair and padding to 4096) before the central directory
    private File zip(String comment, boolean withBlock) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.US_ASCII));
            if (comment != null) zip.setComment(comment);
        }
        byte[] bytes = out.toByteArray();
        // Character count equals byte count here because the comments used are ASCII.
        int commentLen = comment == null ? 0 : comment.length();
        ByteBuffer eocd = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The EOCD record is 22 bytes plus the comment and ends the file; its bytes 16 to 19 hold
        // the central directory's offset.
        int eocdOffset = bytes.length - 22 - commentLen;
        int cdOffset = eocd.getInt(eocdOffset + 16);
        if (withBlock) {
            ByteBuffer block = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
            // Layout: the block size without its own first 8 bytes (4088), then the v2 pair as
            // length (4 + 15 value bytes), id and value, leaving the position at 35.
            block.putLong(4096 - 8).putLong(4 + V2_VALUE.length).putInt(V2_ID).put(V2_VALUE);
            // The padding pair fills the gap to the footer: its length is 4096 - 8 - 24 - 35 =
            // 4029, and 35 + 8 + 4029 = 4072, where the 24-byte footer starts.
            block.putLong(4096 - 8 - 24 - block.position()).putInt(PADDING_ID);
            block.position(4096 - 24);
            // The footer repeats the size and ends in the 16-byte block magic.
            block.putLong(4096 - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            byte[] head = Arrays.copyOf(bytes, cdOffset);
            byte[] tail = Arrays.copyOfRange(bytes, cdOffset, bytes.length);
            // The central-directory offset field lies at eocdOffset - cdOffset + 16 inside tail;
            // it grows by 4096 because the block now sits in front of the central directory.
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN).putInt(eocdOffset - cdOffset + 16, cdOffset + 4096);
            bytes = concat(head, block.array(), tail);
        }
        File file = tmp.newFile();
        Files.write(file.toPath(), bytes);
        return file;
    }

    // reads the pairs of the signing block that the EOCD's central-directory offset points past
    private static Map<Integer, byte[]> signingBlockPairs(File apk) throws IOException {
        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(apk.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Reads the EOCD at 22 bytes from the end, so this helper only fits zips without a
        // comment.
        int cdOffset = file.getInt(file.capacity() - 22 + 16);
        long size = file.getLong(cdOffset - 24);
        // From the footer's size back to the block's start: for the fixture, size 4088 puts start
        // at cdOffset - 4096.
        int start = (int) (cdOffset - size - 8);
        assertEquals(size, file.getLong(start));
        // The block's total length must stay a multiple of 4096, so the writer has to resize the
        // padding after adding pairs.
        assertEquals(0, (size + 8) % 4096);
        Map<Integer, byte[]> pairs = new HashMap<>();
        file.position(start + 8);
        while (file.position() < cdOffset - 24) {
            // A pair's length counts its 4-byte id, so the value has length - 4 bytes.
            byte[] value = new byte[(int) file.getLong() - 4];
            int id = file.getInt();
            file.get(value);
            pairs.put(id, value);
        }
        return pairs;
    }

    // the comment after the EOCD record, which must run to the end of the file
    private static byte[] comment(File apk) throws IOException {
        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(apk.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = file.capacity() - 22;
        while (file.getInt(eocd) != 0x06054b50) eocd--;
        int len = file.getShort(eocd + 20) & 0xffff;
        assertEquals(file.capacity(), eocd + 22 + len);
        return Arrays.copyOfRange(file.array(), eocd + 22, eocd + 22 + len);
    }

    // id (big-endian int), its length, value, its length (little-endian shorts)
    private static byte[] v1Entry(int id, String value) {
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        // ByteBuffer.allocate is big-endian by default, so the id is big-endian while both length
        // shorts are little-endian: v1Entry(7, "one") gives 00 00 00 07, 04 00, "one", 03 00, 11
        // bytes.
        return ByteBuffer.allocate(8 + v.length).order(ByteOrder.LITTLE_ENDIAN)
                .put(ByteBuffer.allocate(4).putInt(id).array()).putShort((short) 4).put(v).putShort((short) v.length).array();
    }

    private static void assertEntryReadable(File apk) throws IOException {
        // ZipFile has to locate the entry through the central directory, so a wrong offset after a
        // write fails here.
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry("classes.dex");
            assertArrayEquals("dex".getBytes(StandardCharsets.US_ASCII), zip.getInputStream(entry).readAllBytes());
        }
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
