/*
 * Builds storage names by MD5-hashing fixed or per-user strings, giving 32-character hex names.
 */
package com.tortemex.miaole.util;

import android.content.Context;

import java.io.File;

public class StoragePaths {

    public static String basePath = "android" + File.separator + "data" +
            File.separator + "suwan" + File.separator;

    /**
     * One constant name serves as the private file, the external file and the preferences key.
     */
    public static String getDeviceIdFileName() {
        return Md5Utils.md5("suwandeviceidsavename");
    }

    public static String getAppFileName(Context context) {
        String userId = PrefsUtils.getUserId(context);
        // Joins the game id, ad id and user id with no separator, so "12" plus "3" and "1" plus
        // "23" hash alike.
        String fileName = String.format("%s%s%s",
                SdkConfig.getGameId(context), SdkConfig.getAdId(context), userId);
        return Md5Utils.md5(fileName);
    }

    public static String getSdDeviceIdPath(Context context) {
        return basePath + "deviceid" + File.separator + getDeviceIdFileName();
    }

    public static String getAppDirPath(Context context) {
        return basePath + context.getPackageName() + File.separator + getAppFileName(context);
    }

}
