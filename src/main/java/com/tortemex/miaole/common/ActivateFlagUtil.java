/*
 * Records and checks whether this install has been activated for the current ad id, and sends an
 * activation request when it has not. activate2 either runs the check at once or defers it to a
 * click listener on the current user order while that order has no UI config. doActivate compares
 * the stored flag with AdConfig.getJlAdId; on a successful request it saves the flag and the
 * activation time. Each value is AES-encrypted and Base64-encoded, then written to an app-private
 * file through FileStorage and to a path under StoragePaths.baseDir through FileUtils. The flag is
 * also cached under a key equal to the ad id.
 */
package com.tortemex.miaole.common;

import com.tortemex.miaole.util.FileUtils;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.activation.ActivateRequest;
import com.tortemex.miaole.network.NetworkApi;

public class ActivateFlagUtil {

    /**
     * Stores the current epoch time in milliseconds as a decimal string, encrypted, in both
     * places. A failed write is only logged, and the second write runs either way.
     */
    public static void saveActivateTime(Context context) {
        SdkLog.debug("OkActivateFlagUtil saveActivateTime is called");

        String activateTime = String.valueOf(System.currentTimeMillis());
        AesCipher cipher = new AesCipher();
        String secretActivateTime = cipher.encryptToBase64(activateTime);

        boolean success = FileStorage.writeFile(context, StoragePaths.getActivateTimeName(context), secretActivateTime);
        if (success) {
            SdkLog.debug("save activate time to app file successfully");
        } else {
            SdkLog.debug("save activate time to app file failed");
        }

        success = FileUtils.writeFile(context, StoragePaths.getActivateTimePath(context), secretActivateTime);
        if (success) {
            SdkLog.debug("save activate time to sd card file successfully");
        } else {
            SdkLog.debug("save activate time to sd card file failed");
        }
    }

    /**
     * The plaintext flag is the ad id itself, so isActivated can later compare the decrypted flag
     * directly with the current ad id.
     */
    public static void saveFlag(Context context) {
        SdkLog.debug("OkActivateFlagUtil saveFlag() is called");
        String flag = AdConfig.getJlAdId(context);
        AesCipher cipher = new AesCipher();
        String secretFlag = cipher.encryptToBase64(flag);

        boolean success = FileStorage.writeFile(context, StoragePaths.getActivateFlagName(context), secretFlag);
        if (success) {
            SdkLog.debug("save activate flag to app file successfully");
        } else {
            SdkLog.debug("save activate flag to app file failed");
        }

        success = FileUtils.writeFile(context, StoragePaths.getActivateFlagPath(context), secretFlag);
        if (success) {
            SdkLog.debug("save activate flag to sd card file successfully");
        } else {
            SdkLog.debug("save activate flag to sd card file failed");
        }

        // The cache key is the ad id, so after the ad id changes, getFlag reads a different, empty
        // entry and the install counts as not activated.
        CacheUtil.saveCache(context, AdConfig.getJlAdId(context), secretFlag);
        SdkLog.debug("save activate flag to SharedPreference successfully");
    }

    /**
     * Returns true only when the current ad id is non-blank and equals the decrypted flag. For
     * example, ad id "A1" with a stored flag decrypting to "A1" gives true. A blank ad id gives
     * false whatever is stored, so doActivate then always sends the request.
     */
    private static boolean isActivated(Context context) {
        boolean activated = false;
        String flag = getFlag(context);
        String currentFlag = AdConfig.getJlAdId(context);
        if (currentFlag != null && !"".equals(currentFlag.trim().toString())) {
            activated = currentFlag.equals(flag);
        }
        return activated;
    }

    public static void activate2(final Context context) {
        SdkLog.debug("activate");
        if (SdkState.getCurrentUserOrder().getUiConfig() == null) {
            SdkLog.debug("activate setInitSuccess");
            // The listener stays installed until doActivate clears it, so only the first click
            // after this runs activation.
            SdkState.getCurrentUserOrder().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doActivate(context);
                }
            });
        } else {
            SdkLog.debug("activate invokeActivite");
            doActivate(context);
        }
    }

    /**
     * Mirrors the file copies before reading: an app-file hit is copied to the external path, and
     * an external hit is copied back to the app file. The returned value comes only from the cache
     * entry keyed by the current ad id, so the file contents never change the result. An empty
     * cache value is returned unchanged; a non-empty one is written back and then decrypted.
     */
    public static String getFlag(Context context) {
        SdkLog.debug("OkActivateFlagUtil getFlag() is called");

        String flag = FileStorage.readFile(context, StoragePaths.getActivateFlagName(context));
        if (TextUtils.isEmpty(flag)) {
            SdkLog.error("not get the activate flag form the app file");
            flag = FileUtils.readFile(context, StoragePaths.getActivateFlagPath(context));
            if (TextUtils.isEmpty(flag)) {
                SdkLog.error("not get the activate flag from the sd card file");
            } else {
                SdkLog.debug("get the activate flag from the sd card file");
                FileStorage.writeFile(context, StoragePaths.getActivateFlagName(context), flag);
            }
        } else {
            SdkLog.debug("get the activate flag from the app file");
            FileUtils.writeFile(context, StoragePaths.getActivateFlagPath(context), flag);
        }
        // The two branches below differ only in their log text.
        String sharedPreferenceFlag = CacheUtil.loadCache(context, AdConfig.getJlAdId(context));
        if (!TextUtils.isEmpty(sharedPreferenceFlag)) {
            SdkLog.debug("get the activate flag from the SharedPreference ");
        } else {
            SdkLog.debug("get the activate flag from the SharedPreference file");
        }
        if (!TextUtils.isEmpty(sharedPreferenceFlag)) {
            CacheUtil.saveCache(context, AdConfig.getJlAdId(context), sharedPreferenceFlag);
            AesCipher cipher = new AesCipher();
            sharedPreferenceFlag = cipher.decryptBase64(sharedPreferenceFlag);
        }

        return sharedPreferenceFlag;
    }

    private static void doActivate(final Context context) {
        // Clears any deferred click listener first, so a listener set by activate2 fires this at
        // most once.
        SdkState.getCurrentUserOrder().setClickListener(null);
        SdkLog.debug("ActivateFlagHelper activate() is called");
        if (isActivated(context)) {
            SdkLog.debug("The device was already activated");
        } else {
            SdkLog.debug("The device is not activated");

            // The request is sent only when the install is not yet activated. On success the flag
            // is saved before the time. On failure nothing is stored, so the next call to
            // doActivate tries again.
            NetworkApi.execute(new ActivateRequest(context), new ICallback<String>() {

                @Override
                public void onPositive(String data) {
                    SdkLog.debug("Activate successfully");
                    saveFlag(context);
                    saveActivateTime(context);

                }

                @Override
                public void onNegative(Bundle data) {
                    SdkLog.debug("Activate failed:" + data.toString());
                }
            }, false);
        }
    }
}
