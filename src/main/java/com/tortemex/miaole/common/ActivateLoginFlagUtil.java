/*
 * Persists two markers: an activate-login flag built from game id plus ad id, and a
 * register-report flag built from game id, ad id and the cached register-report value. Each is
 * encrypted, Base64-encoded and written to an app-private file, with a mirror under the external
 * base path. Reads try the app file first, then the external copy, and copy whichever they find to
 * the other location before decrypting. The file names come from StoragePaths as MD5 hashes of the
 * same inputs, so changing the game id or ad id points reads at a different, usually empty, file.
 * No cache copy is kept.
 */
package com.tortemex.miaole.common;

import com.tortemex.miaole.util.FileUtils;
import android.content.Context;
import android.text.TextUtils;

public class ActivateLoginFlagUtil {

    /**
     * Returns the decrypted flag. When neither copy exists, it returns the empty read result
     * unchanged.
     */
    public static String getFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil getFlag() is called");
        String flag = FileStorage.readFile(context, StoragePaths.getActivateLoginFlagName(context));
        if (TextUtils.isEmpty(flag)) {
            SdkLog.error("not get the activate login flag form the app file");
            flag = FileUtils.readFile(context, StoragePaths.getActivateLoginPath(context));
            if (TextUtils.isEmpty(flag)) {
                SdkLog.error("not get the activate login flag from the sd card file");
            } else {
                SdkLog.debug("get the activate login flag from the sd card file");
                FileStorage.writeFile(context, StoragePaths.getActivateLoginFlagName(context), flag);
            }
        } else {
            SdkLog.debug("get the activate login flag from the app file");
            // Rewriting the external copy from the app copy restores it if it was removed.
            FileUtils.writeFile(context, StoragePaths.getActivateLoginPath(context), flag);
        }

        if (!TextUtils.isEmpty(flag)) {
            AesCipher cipher = new AesCipher();
            flag = cipher.decryptBase64(flag);
        }

        return flag;
    }

    public static void saveFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil saveFlag() is called");
        // Plain string concatenation: game id "10" and ad id "7" give "107". A null part is
        // rendered as "null".
        String flag = AdConfig.getGameId(context) + AdConfig.getJlAdId(context);
        AesCipher cipher = new AesCipher();
        String secretFlag = cipher.encryptToBase64(flag);

        boolean success = FileStorage.writeFile(context, StoragePaths.getActivateLoginFlagName(context), secretFlag);
        if (success) {
            SdkLog.debug("save activate login flag to app file successfully");
        } else {
            SdkLog.debug("save activate login flag to app file failed");
        }

        success = FileUtils.writeFile(context, StoragePaths.getActivateLoginPath(context), secretFlag);
        if (success) {
            SdkLog.debug("save activate login flag to sd card file successfully");
        } else {
            SdkLog.debug("save activate login flag to sd card file failed");
        }
    }

    /**
     * Uses the same lookup and mirroring as getFlag. The file name also depends on the cached
     * register report value, so each value gets its own flag file.
     */
    public static String getRegisterReportFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        String registerReportFlag = FileStorage.readFile(context, StoragePaths.getRegisterReportFlagName(context));
        if (TextUtils.isEmpty(registerReportFlag)) {
            SdkLog.error("not get the register report flag form the app file");
            registerReportFlag = FileUtils.readFile(context, StoragePaths.getRegisterReportPath(context));
            if (TextUtils.isEmpty(registerReportFlag)) {
                SdkLog.error("not get the register report flag from the sd card file");
            } else {
                SdkLog.debug("get the register report flag from the sd card file");
                FileStorage.writeFile(context, StoragePaths.getRegisterReportFlagName(context), registerReportFlag);
            }
        } else {
            SdkLog.debug("get the register report flag from the app file");
            FileUtils.writeFile(context, StoragePaths.getRegisterReportPath(context), registerReportFlag);
        }

        // Only non-empty values are decrypted. Empty means neither copy exists.
        if (!TextUtils.isEmpty(registerReportFlag)) {
            AesCipher cipher = new AesCipher();
            registerReportFlag = cipher.decryptBase64(registerReportFlag);
        }
        return registerReportFlag;
    }

    /**
     * Both the flag text and the file name use the register-report value read at call time. That
     * value must be cached before this call and left unchanged afterwards, or
     * getRegisterReportFlag looks in a different file.
     */
    public static void saveRegisterReportFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        String jlUserId = CacheUtil.getRegisterReportValue(context);
        String gameId = AdConfig.getGameId(context);
        String adId = AdConfig.getJlAdId(context);
        // %s renders a null part as "null", the same way getRegisterReportFlagName builds the file
        // name.
        String flag = String.format("%s%s%s", gameId, adId, jlUserId);

        AesCipher cipher = new AesCipher();
        String secretFlag = cipher.encryptToBase64(flag);

        boolean success = FileStorage.writeFile(context, StoragePaths.getRegisterReportFlagName(context), secretFlag);
        if (success) {
            SdkLog.debug("save register report flag to app file successfully");
        } else {
            SdkLog.debug("save register report flag to app file failed");
        }

        success = FileUtils.writeFile(context, StoragePaths.getRegisterReportPath(context), secretFlag);
        if (success) {
            SdkLog.debug("save register report flag to sd card file successfully");
        } else {
            SdkLog.debug("save register report flag to sd card file failed");
        }

    }
}
