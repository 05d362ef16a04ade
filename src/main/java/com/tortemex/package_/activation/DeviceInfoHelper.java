/*
 * Gathers device and app attributes as strings: package, version code, language, wlan0 MAC, SIM
 * operator type, Android ID, IMEI, OS version, model and install time. Most getters return ""
 * instead of throwing when the context is null or a lookup fails. The device id is kept encrypted
 * in three copies: an app-private file, an external file and SharedPreferences. getDeviceId4 reads
 * them in that order, copies a found value to the other places, and generates and saves a new UUID
 * when none is found.
 */
package com.tortemex.package_.activation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * @类名描述 DeviceInfoHelper
 */
public class DeviceInfoHelper {

    /**
     * Once non-empty, getImei returns this without checking context or permission again.
     */
    public static String cachedImei = "";

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    public static String getAppVersionCode(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        // Stays -1 when the package isn't found, so "-1" is returned.
        int versionCode = -1;
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "" + versionCode;
    }

    public static String getLanguage4() {
        return Locale.getDefault().getLanguage();
    }

    public static String getMacAddress(Context context) {
        try {
            Enumeration<NetworkInterface> eni = NetworkInterface.getNetworkInterfaces();
            while (eni.hasMoreElements()) {
                NetworkInterface interf = eni.nextElement();
                // Only the interface named wlan0 is used; one without a hardware address is
                // skipped.
                if (interf.getName().equals("wlan0")) {
                    byte[] buf = interf.getHardwareAddress();
                    if (buf == null || buf.length == 0)
                        continue;
                    StringBuilder busId = new StringBuilder();
                    for (byte b : buf) {
                        // Each byte becomes two uppercase hex digits and a colon, e.g. 0x0A, 0xFF
                        // gives "0A:FF:", and the trailing colon is removed to give "0A:FF".
                        busId.append(String.format("%02X:", b));
                    }
                    if (busId.length() > 0) {
                        busId.deleteCharAt(busId.length() - 1);
                    }
                    return busId.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no wlan0 address is found or the enumeration throws, including when it is
        // null.
        return "02:00:00:00:00:00";
    }

    public static String getSimOperatorType(Context context) {
        try {
            if (context == null) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSimOperator();
            /**
             * 中国移动 [46000 46002] 
             * 中国联通  [46001] 
             * 中国电信 [46003] 
             * 其他 [4] 
             */
            int type = 4;
            // A null operator keeps type 4.
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002")) {
                    type = 1;
                } else if (operator.equals("46001")) {
                    type = 2;
                } else if (operator.equals("46003")) {
                    type = 3;
                }
            }
            return String.valueOf(type);
        } catch (Exception e) {
            // A missing telephony service throws here and maps to "".
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String idStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return idStr != null ? idStr : "";
    }

    /**
     * Save or update the currently regain deviceId into privateStoragedirectory,externalStorage(sdcard),preference
     *
     * @param context  context
     * @param deviceId deviceId to save or update
     */
    public static void saveDeviceId(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        SdkLog.debug("DeviceInfoHelper saveOrUpdateDeviceId() is called");
        // An empty id writes nothing; the same ciphertext goes to all three places, and the
        // preference key is the hashed file name.
        if (!TextUtils.isEmpty(deviceId)) {
            AesCipher cryptoUtil = new AesCipher();
            deviceId = cryptoUtil.encryptString(deviceId);
            if (AppFileStorage.writeAppFile(context, StoragePaths.deviceIdFileName(), deviceId)) {
                SdkLog.debug("save device id to app file successfully");
            } else {
                SdkLog.debug("save device id to app file failed");
            }
            if (ExternalFileUtil.writeExternalFile(context, StoragePaths.deviceIdSdPath(context), deviceId)) {
                SdkLog.debug("save device id to sd card file successfully");
            } else {
                SdkLog.debug("save device id to sd card file failed");
            }
            SharedPreferenceHelper.putStringValue(context, StoragePaths.deviceIdFileName(), deviceId);
            SdkLog.debug("save device id to SharedPreferenceHelper successfully");
        }

    }

    /**
     * According to the initial regain deviceId stored in the three places respectively, and then decide what happened later,
     * get deviceId or regain a new deviceId and storage into those three places.
     *
     * @param context context
     * @return current gain deviceId
     */
    public static String getDeviceId4(Context context) {
        if (context == null) {
            return "";
        }
        // Until a float listener is registered in SessionManager the id is "", and nothing is read
        // or generated.
        if (SessionManager.getInstance().getFloatListener() == null) {
            return "";
        }
        SdkLog.debug("DeviceInfoHelper getDeviceId() is called");

        String deviceId = AppFileStorage.readAppFile(context, StoragePaths.deviceIdFileName());
        if (TextUtils.isEmpty(deviceId)) {
            SdkLog.error("not get the deviceId from the app file");
            // regain it from sd card
            deviceId = ExternalFileUtil.readExternalFile(context, StoragePaths.deviceIdSdPath(context));
            if (TextUtils.isEmpty(deviceId)) {
                SdkLog.error("not get the deviceId from the sd card file, so generate it");
            } else {
                SdkLog.debug("get the deviceId from the sd card file");
                // The external copy is still ciphertext and is written back unchanged.
                AppFileStorage.writeAppFile(context, StoragePaths.deviceIdFileName(), deviceId);
            }

            if (TextUtils.isEmpty(deviceId)) {
                // SharedPreferences is read only when both files are empty.
                deviceId = SharedPreferenceHelper.getStringValue(context, StoragePaths.deviceIdFileName());
            }
            if (TextUtils.isEmpty(deviceId)) {
                SdkLog.error("not get the deviceId from the SharedPreferenceHelper, so generate it");
            } else {
                SdkLog.debug("get the deviceId from the SharedPreferenceHelper");
                // Whichever source supplied the value is mirrored into SharedPreferences, but an
                // id found only there is not written back to the files.
                SharedPreferenceHelper.putStringValue(context, StoragePaths.deviceIdFileName(), deviceId);
            }
        } else {
            SdkLog.debug("get the deviceId from the app file");
            // The app file wins; its value overwrites the external copy and the preference.
            ExternalFileUtil.writeExternalFile(context, StoragePaths.deviceIdSdPath(context), deviceId);
            SharedPreferenceHelper.putStringValue(context, StoragePaths.deviceIdFileName(), deviceId);
        }

        if (TextUtils.isEmpty(deviceId)) {
            // A fresh id is saved encrypted and returned in plain form; stored ids are decrypted,
            // and a value that can't be decrypted comes back as null.
            deviceId = UuidGenerator.generate();
            saveDeviceId(context, deviceId);
        } else {
            AesCipher cryptoUtil = new AesCipher();
            deviceId = cryptoUtil.decryptString(deviceId);
        }
        return deviceId;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        if (context == null) {
            return "";
        }
        // Only an Activity context is used because the permission helper takes an Activity; any
        // other context returns "" without touching the cache.
        if (context instanceof Activity) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                final boolean hasPhoneState = PermissionUtil.hasPermission(
                        (Activity) context, Manifest.permission.READ_PHONE_STATE);
                if (hasPhoneState) {
                    // On Android Q or above the cache is cleared and "" returned; without the
                    // permission the method falls through to "" and leaves the cache unchanged.
                    if (!PermissionUtil.isAndroidQOrAbove((Activity) context)) {
                        String imei = tm.getDeviceId();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // From API 26 slot 0 is tried first, then slot 1.
                                imei = tm.getImei(0);
                                if (TextUtils.isEmpty(imei)) {
                                    imei = tm.getImei(1);
                                }
                            } else {
                                imei = tm.getDeviceId();
                                if (TextUtils.isEmpty(imei)) {
                                    // Below API 26 the slot-1 id is fetched by reflection.
                                    imei = invokeTelephonyMethod(
                                            context, "getDeviceId", 1);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in the slot lookups falls back to the single-id call.
                            imei = tm.getDeviceId();
                        }
                        // A null or empty result is stored, but the isEmpty check at the top makes
                        // the next call query again.
                        cachedImei = imei;
                        return cachedImei;
                    }
                    cachedImei = "";
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Looks up a public method with one int parameter on the runtime TelephonyManager class and
     * calls it with slotID; a missing method or any failure gives "", a null return gives null.
     */
    public static String invokeTelephonyMethod(Context context, String predictedMethodName, int slotID) {
        if (context == null) {
            return "";
        }
        String result = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = telephonyClass.getMethod(predictedMethodName, parameter);
            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = getSimID.invoke(telephonyManager, obParameter);
            result = (ob_phone != null ? ob_phone.toString() : null);
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    public static String getOsVersion() {
        String version;
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }

    public static String getDeviceModel() {
        String model;
        try {
            // Brand and model joined by "--".
            model = Build.BRAND + "--" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            model = "";
        }
        return model;
    }

    public static String getInstallTime(Context context) {
        if (context == null) {
            return "";
        }
        context = context.getApplicationContext();
        long firstInstallTime = 0;
        try {
            // Milliseconds become seconds by integer division, e.g. 1500 gives 1.
            firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
        return String.valueOf(firstInstallTime);
    }

}
