/*
 * Builds the names and relative paths for persisted markers. Each name is the MD5 hex of a fixed
 * string or of config values, so it changes whenever the ad id, game id or register-report value
 * changes. The device id goes under a shared "deviceid" folder; every other path goes under a
 * folder named after the package.
 */
package com.tortemex.miaole.common;

import android.content.Context;

import java.io.File;

public class StoragePaths {

    /**
     * A public, non-final static field, so reassigning it moves every path built afterwards.
     */
    public static String baseDir = "android" + File.separator
            + "data" + File.separator
            + "jiuLi" + File.separator;


    /**
     * The path string is the same for every package, unlike the other paths.
     */
    public static String getDeviceIdPath(Context context) {
        return baseDir + "deviceid" + File.separator + getDeviceIdName();
    }

    public static String getDeviceIdName() {
        return Md5Util.md5HexString("jiuLideviceidsavename");
    }


    public static String getActivateFlagName(Context context) {

        String flagName = "jiuLiactivateflagsavename";
        String adId = AdConfig.getJlAdId(context);
        // A null or blank ad id falls back to the fixed name, so all such installs share one flag
        // file name.
        if (adId != null && !"".equals(adId.trim().toString())) {
            flagName = adId;
        }
        return Md5Util.md5HexString(flagName);
    }

    public static String getActivateFlagPath(Context context) {
        return baseDir + context.getPackageName() + File.separator + getActivateFlagName(context);
    }

    public static String getActivateTimeName(Context context) {
        return Md5Util.md5HexString("jiuLiactivatetimesavename");
    }

    public static String getActivateTimePath(Context context) {
        return baseDir + context.getPackageName() + File.separator + getActivateTimeName(context);
    }

    public static String getActivateLoginFlagName(Context context) {
        String adId = AdConfig.getJlAdId(context);
        String gameId = AdConfig.getGameId(context);
        // There is no blank fallback here, and a null value concatenates as "null".
        return Md5Util.md5HexString(gameId + adId);
    }

    public static String getActivateLoginPath(Context context) {
        return baseDir + context.getPackageName() + File.separator + getActivateLoginFlagName(context);
    }

    public static String getRegisterReportFlagName(Context context) {
        String jlUserId = CacheUtil.getRegisterReportValue(context);
        String gameId = AdConfig.getGameId(context);
        String adId = AdConfig.getJlAdId(context);


        // %s renders a null value as "null", matching the flag text written by
        // saveRegisterReportFlag.
        String flag = String.format("%s%s%s", gameId, adId, jlUserId);

        return Md5Util.md5HexString(flag);
    }

    public static String getRegisterReportPath(Context context) {
        return baseDir + context.getPackageName() + File.separator + getRegisterReportFlagName(context);
    }
}
