/*
 * Reads and writes UTF-8 text files at paths relative to the external storage root. Both methods
 * first require the storage permission check to pass and external storage to be mounted. readFile
 * reports any failure as an empty string, so callers cannot tell a missing file from an empty one.
 * writeFile reports failure as false.
 */
package com.tortemex.miaole.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tortemex.miaole.http2.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    public static String readFile(Context context, String path) {
        // 检查权限和外置存储状态
        String resultData = "";
        FileInputStream fis = null;
        if (context != null && !TextUtils.isEmpty(path)) {
            if (PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File sdFile = Environment.getExternalStorageDirectory();
                File file = new File(sdFile, path);
                if (file.exists() && file.isFile()) {
                    try {
                        fis = new FileInputStream(file);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[512];
                        int len;
                        // read returns -1 at end of file, so a 1300-byte file takes reads of 512,
                        // 512 and 276 bytes before stopping.
                        while ((len = fis.read(buffer)) > -1) {
                            bos.write(buffer, 0, len);
                        }
                        // Decoding happens only after the whole file is buffered, so a multi-byte
                        // UTF-8 character split across two reads is still decoded correctly.
                        resultData = bos.toString("utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(fis);
                    }
                }
            }
        }
        return resultData;
    }

    public static boolean writeFile(Context context, String path, String resultData) {
        // Empty data is refused as well as an empty path, so this method never writes an empty
        // file.
        if (resultData != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(resultData)) {
            // 检查权限和外置存储状态
            if (PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                FileOutputStream fos = null;
                File sdFile = Environment.getExternalStorageDirectory();
                File file = new File(sdFile, path);
                // The result of mkdirs is ignored; if the directories cannot be made, the stream
                // constructor throws and the method returns false.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    // Opened without append, so any existing file is truncated and fully replaced
                    // by the new text.
                    fos = new FileOutputStream(file);
                    byte[] bytes = resultData.getBytes("utf-8");
                    fos.write(bytes);
                    fos.flush();
                    // true is returned only after the flush succeeds, and the finally block still
                    // closes the stream first.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(fos);
                }
            }
        }
        return false;
    }

}
