/*
 * Writes and reads UTF-8 text files at paths relative to the external storage root. Both methods
 * first require PermissionUtil.hasStoragePermission and a mounted medium. Neither throws: the
 * writer reports failure by returning false, and the reader by returning an empty string.
 */
package com.tortemex.package_.activation;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tortemex.package_.network.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ExternalFileUtil {

    /**
     * Returns true only after the bytes were written and flushed. A null or empty path or data
     * returns false without touching storage. The stream is opened without append mode, so an
     * existing file is truncated and replaced.
     */
    public static boolean writeExternalFile(Context mContext, String filePath, String data) {
        boolean flag = false;
        if (data == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(data)) {
            return flag;
        }
        FileOutputStream os = null;
        if (!PermissionUtil.hasStoragePermission(mContext) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return flag;
        }
        // filePath is resolved under the external storage root, so "a/b.txt" becomes
        // <root>/a/b.txt.
        File sdRoot = Environment.getExternalStorageDirectory();
        File writeFile = new File(sdRoot, filePath);
        // Missing parent directories are created first; otherwise opening the stream for a nested
        // path fails with FileNotFoundException and the method returns false.
        if (!writeFile.exists()) {
            writeFile.getParentFile().mkdirs();
        }
        try {
            os = new FileOutputStream(writeFile);
            os.write(data.getBytes("utf-8"));
            os.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(os);
        }
        return flag;
    }

    /**
     * Returns the whole file decoded as UTF-8. It returns "" when the context or path is null or
     * empty, when permission or media is missing, when the path is not a regular file, or when
     * reading fails.
     */
    public static String readExternalFile(Context context, String filePath) {
        String result = "";
        if (context == null || TextUtils.isEmpty(filePath)) {
            return "";
        }
        FileInputStream is = null;
        if (!PermissionUtil.hasStoragePermission(context) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return result;
        }
        File sdRoot = Environment.getExternalStorageDirectory();
        File readFile = new File(sdRoot, filePath);
        if (!readFile.exists() || !readFile.isFile()) {
            return result;
        }
        try {
            is = new FileInputStream(readFile);
            int len;
            // Chunks are collected as raw bytes and decoded only once at the end, so a multi-byte
            // UTF-8 character split across two 512-byte reads still decodes correctly.
            byte[] buff = new byte[512];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((len = is.read(buff)) > -1) {
                bytes.write(buff, 0, len);
            }
            result = bytes.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
        }
        return result;
    }
}
