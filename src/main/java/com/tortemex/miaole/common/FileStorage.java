/*
 * Reads and writes whole strings as UTF-8 in app-private files addressed by name. readFile returns
 * "" for a null context, an empty name or any failure, including a missing file. writeFile refuses
 * null or empty content and an empty name, replaces any existing content, and reports success as a
 * boolean. Streams are closed quietly in both paths.
 */
package com.tortemex.miaole.common;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.miaole.network.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileStorage {

    public static String readFile(Context context, String fileName) {
        String value = "";
        if (context == null || TextUtils.isEmpty(fileName)) {
            return value;
        }

        FileInputStream in = null;
        try {
            in = context.openFileInput(fileName);
            byte[] buf = new byte[512];
            int len = -1;
            // Bytes are collected first and decoded once at the end, so a multibyte character
            // split across two 512-byte reads still decodes correctly.
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            while ((len = in.read(buf)) > -1) {
                temp.write(buf, 0, len);
            }
            value = temp.toString("utf-8");
        } catch (Exception e1) {
            // a missing or unreadable file yields an empty value
        } finally {
            IoUtils.closeQuietly(in);
        }

        return value;
    }

    /**
     * A null context is not checked here. It throws inside the try, is caught, and the method
     * returns false.
     */
    public static boolean writeFile(Context context, String fileName, String content) {
        boolean flag = false;
        if (content == null) {
            return false;
        }
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Empty content is rejected, so this method cannot clear a file. Readers treat an empty
        // value as absent.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("utf-8"));
            out.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
        return flag;
    }
}
