/*
 * Keeps an encrypted registration-report flag in two copies, an app file and an SD card path.
 * Reading prefers the app file, falls back to the SD card, and copies whichever copy was found to
 * the other location before decrypting; saving writes both copies independently.
 */
package com.tortemex.miaole.util;

import android.content.Context;
import android.text.TextUtils;

public class RegisterReportFlagUtil {


    public static String getRegisterReportFlag(Context context) {
        Logger.logDebug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        // Stored text is saveRegisterReportFlag's Base64 AES output; decryption happens only after
        // the copy step.
        String flag = FileStore.readTextFile(context, StoragePaths.getAppFileName(context));
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the register report flag form the app file");
            flag = FileUtils.readFile(context, StoragePaths.getAppDirPath(context));
            if (TextUtils.isEmpty(flag)) {
                Logger.logError("not get the register report flag from the sd card file");
            } else {
                Logger.logDebug("get the register report flag from the sd card file");
                FileStore.writeTextFile(context, StoragePaths.getAppFileName(context), flag);
            }
        } else{
            Logger.logDebug("get the register report flag from the app file");
            FileUtils.writeFile(context, StoragePaths.getAppDirPath(context), flag);
        }
        // With neither copy present, the empty value read is returned undecrypted.
        if (!TextUtils.isEmpty(flag)) {
            flag = new AesCipher().decryptFromBase64(flag);
        }
        return flag;
    }

    public static void saveRegisterReportFlag(Context context) {
        Logger.logDebug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        String userId = PrefsUtils.getUserId(context);
        // The three values are joined with no separator, e.g. game id "12", ad id "ab" and user id
        // "7" give "12ab7"; a null value is formatted as "null".
        String flag = String.format("%s%s%s", SdkConfig.getGameId(context), SdkConfig.getAdId(context), userId);
        AesCipher cipher = new AesCipher();
        String aesFlag = cipher.encryptToBase64(flag);
        if (FileStore.writeTextFile(context, StoragePaths.getAppFileName(context), aesFlag)) {
            Logger.logDebug("save register report flag to app file successfully");
        } else {
            Logger.logDebug("save register report flag to app file failed");
        }
        // Write failures are only logged; the SD card write is attempted even when the app file
        // write failed.
        if (FileUtils.writeFile(context, StoragePaths.getAppDirPath(context), aesFlag)) {
            Logger.logDebug("save register report flag to sd card file successfully");
        } else {
            Logger.logDebug("save register report flag to sd card file failed");
        }
    }
}
