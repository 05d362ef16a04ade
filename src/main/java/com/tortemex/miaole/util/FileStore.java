/*
 * Reads and writes small UTF-8 text files in the app's private files directory through
 * Context.openFileInput and openFileOutput. Errors are swallowed: reads give "" and writes give
 * false. Streams are closed in finally blocks via IoUtils.closeQuietly.
 */
package com.tortemex.miaole.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.tortemex.miaole.http2.IoUtils;

public class FileStore {

    /**
     * Reads the whole file in 512-byte chunks until read returns -1; a null context, empty name,
     * missing file or read error gives "".
     */
    public static String readTextFile(Context context, String fileName) {
        String result = "";
        if (context != null && !TextUtils.isEmpty(fileName)) {
            FileInputStream readStream = null;
            try {
                readStream = context.openFileInput(fileName);
                byte[] buffer = new byte[512];
                int len = 0;
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                while ((len = readStream.read(buffer)) > -1) {
                    line.write(buffer, 0, len);
                }
                result = new String(line.toByteArray(), "utf-8");
            } catch (Exception e) {

            } finally {
                IoUtils.closeQuietly(readStream);
            }
        }
        return result;
    }

    public static boolean writeTextFile(Context context, String fileName, String content) {
        boolean result = false;
        if (content != null && !TextUtils.isEmpty(fileName)
                && !TextUtils.isEmpty(content)) {
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any existing content. A null context throws here and is
                // caught, so it yields false like a null or empty name or content.
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                fos.write(content.getBytes("utf-8"));
                fos.flush();
                // Set only after both write and flush succeed.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
        return result;
    }
}
