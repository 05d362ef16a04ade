package com.tortemex.package_.activation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.core.activate.ActivateRequest;
import com.tortemex.package_.network.RequestHelper;

/**
 * @类名描述 Activation flag helper
 */
public class ActivateFlagHelper {

    // save the activate time
    public static void saveActivateTime(Context context) {
        SdkLog.debug("OkActivateFlagUtil saveActivateTime is called");
        String currentTime = String.valueOf(System.currentTimeMillis());
        AesCipher cryptoUtil = new AesCipher();
        currentTime = cryptoUtil.encryptString(currentTime);

        if (AppFileStorage.writeAppFile(context, StoragePaths.activateTimeFileName(context), currentTime)) {
            SdkLog.debug("save activate time to app file successfully");
        } else {
            SdkLog.debug("save activate time to app file failed");
        }

        if (ExternalFileUtil.writeExternalFile(context, StoragePaths.activateTimeSdPath(context), currentTime)) {
            SdkLog.debug("save activate time to sd card file successfully");
        } else {
            SdkLog.debug("save activate time to sd card file failed");
        }
    }

    /**
     * Activate the device.
     *
     * @param context the Context object.
     */
    public static void activate3(final Context context) {
        activateDevice(context);
    }

    /**
     * Save the activate flag.
     *
     * @param context the Context object.
     */
    public static void saveFlag(Context context) {
        SdkLog.debug("OkActivateFlagUtil saveFlag() is called");

        String advertisingId = AppMetaHelper.getJlAdId(context);
        AesCipher cryptoUtil = new AesCipher();
        String activateFlag = cryptoUtil.encryptString(advertisingId);

        // save to App directory
        if (AppFileStorage.writeAppFile(context, StoragePaths.activateFlagFileName(context), activateFlag)) {
            SdkLog.debug("save activate flag to app file successfully");
        } else {
            SdkLog.debug("save activate flag to app file failed");
        }

        // save to sd card
        if (ExternalFileUtil.writeExternalFile(context, StoragePaths.activateFlagSdPath(context), activateFlag)) {
            SdkLog.debug("save activate flag to sd card file successfully");
        } else {
            SdkLog.debug("save activate flag to sd card file failed");
        }

        // save activate flag to SharedPreference
        SharedPreferenceHelper.putStringValue(context, AppMetaHelper.getJlAdId(context), activateFlag);
        SdkLog.debug("save activate flag to SharedPreference successfully");
    }

    /**
     * Check the activation status.
     *
     * @param context the Context object.
     * @return true if the device was activated or false.
     */
    public static boolean isActivated(Context context) {
        String activateFlag = getFlag(context);
        final String androidId = AppMetaHelper.getJlAdId(context);
        if (androidId == null || "".equals(androidId.trim().toString())) {
            return false;
        }
        return androidId.equals(activateFlag);
    }

    /**
     * Activate the device, or defer the activation to a click listener if none is registered yet.
     *
     * @param context the Context object.
     */
    public static void activateWhenReady(final Context context) {
        // without a registered listener, the activation runs once the listener is clicked
        if (SessionManager.getInstance().getFloatListener() == null) {
            SessionManager.getInstance().setFloatClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activate3(context);
                }
            });
        } else {
            activateDevice(context);
        }
    }

    /**
     * Get activate flag.
     *
     * @param context the Context object.
     * @return the decrypted activate flag from the SharedPreference or the flag files, or an empty value.
     */
    public static String getFlag(Context context) {
        SdkLog.debug("OkActivateFlagUtil getFlag() is called");

        // flag from App directory
        String activateFlagFromFile = AppFileStorage.readAppFile(context, StoragePaths.activateFlagFileName(context));
        if (TextUtils.isEmpty(activateFlagFromFile)) {
            SdkLog.error("not get the activate flag form the app file");
            // regain it from sd card
            String activateFlagFromSd = ExternalFileUtil.readExternalFile(context, StoragePaths.activateFlagSdPath(context));
            if (TextUtils.isEmpty(activateFlagFromSd)) {
                SdkLog.error("not get the activate flag from the sd card file");
            } else {
                SdkLog.debug("get the activate flag from the sd card file");
                AppFileStorage.writeAppFile(context, StoragePaths.activateFlagFileName(context), activateFlagFromSd);
                activateFlagFromFile = activateFlagFromSd;
            }
        } else {
            SdkLog.debug("get the activate flag from the app file");
            ExternalFileUtil.writeExternalFile(context, StoragePaths.activateFlagSdPath(context), activateFlagFromFile);
        }

        // flag from SharedPreference
        String sharedFlag = SharedPreferenceHelper.getStringValue(context, AppMetaHelper.getJlAdId(context));

        // SharedPreference flag is preferred
        if (!TextUtils.isEmpty(sharedFlag)) {
            SdkLog.debug("get the activate flag from the SharedPreference ");
        } else {
            SdkLog.debug("get the activate flag from the SharedPreference file");
            sharedFlag = activateFlagFromFile;
        }

        if (!TextUtils.isEmpty(sharedFlag)) {
            // re-save flag
            SharedPreferenceHelper.putStringValue(context, AppMetaHelper.getJlAdId(context), sharedFlag);

            AesCipher cryptoUtil = new AesCipher();
            sharedFlag = cryptoUtil.decryptString(sharedFlag);
        }

        return sharedFlag;
    }

    public static void activateDevice(final Context context) {
        SessionManager.getInstance().setFloatClickListener(null);
        SdkLog.debug("ActivateFlagHelper activate() is called");
        if (isActivated(context)) {
            SdkLog.debug("The device was already activated");
            return;
        }

        SdkLog.debug("The device is not activated");
        ActivateRequest request = new ActivateRequest(context);
        RequestHelper.request(request, new ICallback<String>() {
            @Override
            public void onPositive(String myObject) {
                SdkLog.debug("Activate successfully");

                // saving the activate information
                saveFlag(context);
                saveActivateTime(context);
            }

            @Override
            public void onNegative(Bundle bundle) {
                SdkLog.debug("Activate failed:" + bundle.toString());
            }
        }, false);
    }

}
