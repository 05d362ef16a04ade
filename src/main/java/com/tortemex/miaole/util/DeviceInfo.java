/*
 * Gathers device and app facts as strings: OS version, model, install time, version code,
 * language, Android ID, SIM operator, a hardware id and the Wi-Fi MAC. It also keeps a persistent
 * device identifier. loadOrCreateDeviceId looks for an AES-encrypted Base64 id in the app-private
 * file, then on an external path, then in shared preferences. It copies what it finds into the
 * other stores; if nothing is found it generates an id and saveDeviceId writes it to all three.
 * Getters return "" or a fixed fallback instead of throwing.
 */
package com.tortemex.miaole.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo {

    /**
     * Last hardware id found by getDeviceId3; an empty value counts as not cached, so lookups
     * repeat until a non-empty id is stored.
     */
    public static String cachedDeviceId = "";

    /**
     * Returns "" for a null context or any exception, "1" to "3" for the operator codes listed
     * below, and "4" for any other or null operator.
     */
    public static String getSimOperatorType(Context context) {
        String sim = "";
        if (context == null) {
            return sim;
        }
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Set before the lookup so a null or unmatched operator ends as "4"; a null
            // TelephonyManager throws at getSimOperator and ends as "".
            sim = "4";// 未知运营商
            String simOperator = tel.getSimOperator();
            if (simOperator != null) {
                if (simOperator.equals("46000") || simOperator.equals("46002")) {
                    // 中国移动
                    sim = "1";
                } else if (simOperator.equals("46001")) {
                    // 中国联通
                    sim = "2";
                } else if (simOperator.equals("46003")) {
                    // 中国电信
                    sim = "3";
                }
            }
        } catch (Exception e) {
            sim = "";
        }
        return sim;
    }

    /**
     * Calls a TelephonyManager method taking an int slot by reflection; returns "" for a null
     * context or any failure, but null when the method itself returns null.
     */
    public static String invokeTelephonyMethod(
            Context context,
            String predictedMethodName, int slotId) {
        if (context == null) {
            return "";
        }
        String result = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Uses the manager's runtime class, so getMethod finds public methods declared there
            // as well as inherited ones.
            Class<?> telephonyClassObj = Class.forName(tm.getClass().getName());
            Method method = telephonyClassObj.getMethod(predictedMethodName, int.class);
            Object retObj = method.invoke(tm, slotId);
            if (retObj != null) {
                result = retObj.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    public static String getOsVersion() {
        String value = "";
        try {
            value = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Writes the same encrypted Base64 text to three places: the app-private file, the external
     * path from StoragePaths, and shared preferences keyed by the file name. Each store is
     * attempted even if an earlier one fails, and an empty id writes nothing.
     */
    public static void saveDeviceId(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        Logger.logDebug("DeviceInfoHelper saveOrUpdateDeviceId() is called");

        if (!TextUtils.isEmpty(deviceId)) {
            // A fresh AesCipher per call; if encryption fails this is null, and
            // FileStore.writeTextFile then refuses to write and returns false.
            String cipherDeviceId = new AesCipher().encryptToBase64(deviceId);
            boolean saveRet = FileStore.writeTextFile(context, StoragePaths.getDeviceIdFileName(), cipherDeviceId);
            if (saveRet) {
                Logger.logDebug("save device id to app file successfully");
            } else {
                Logger.logDebug("save device id to app file failed");
            }

            String filePath = StoragePaths.getSdDeviceIdPath(context);
            saveRet = FileUtils.writeFile(context, filePath, cipherDeviceId);
            if (saveRet) {
                Logger.logDebug("save device id to sd card file successfully");
            } else {
                Logger.logDebug("save device id to sd card file failed");
            }

            PrefsUtils.saveString(context, StoragePaths.getDeviceIdFileName(), cipherDeviceId);
            Logger.logDebug("save device id to SharedPreferenceHelper successfully");
        }
    }

    public static String getInstallTime(Context context) {
        if (context == null) {
            return "";
        }
        Context appContext = context.getApplicationContext();
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            // Converts milliseconds to whole seconds by integer division, e.g. 12,345 ms becomes
            // "12".
            return String.valueOf(packageInfo.firstInstallTime / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Returns the cached id if there is one. Otherwise it reads a hardware id only when the
     * context is an Activity that holds READ_PHONE_STATE and PermissionUtil reports a platform
     * before Q; every other case returns "".
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId3(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        String result = "";
        if (context == null) {
            return result;
        }
        if (context instanceof Activity) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (PermissionUtil.hasPermission(
                        (Activity) context, Manifest.permission.READ_PHONE_STATE)){
                    if (!PermissionUtil.isQOrLater((Activity) context) ){
                        tm.getDeviceId();
                        try {
                            // On 8.0 and later this tries the IMEI for slot 0, then slot 1;
                            // earlier versions try getDeviceId, then the slot-1 variant by
                            // reflection.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
                                result = tm.getImei(0);
                                if (TextUtils.isEmpty(result)){
                                    result = tm.getImei(1);
                                }
                            } else {
                                result = tm.getDeviceId();
                                if (TextUtils.isEmpty(result)){
                                    result = invokeTelephonyMethod(context, "getDeviceId", 1);
                                }
                            }
                        } catch (Exception e) {
                            // If a slot or reflective lookup throws, this falls back to plain
                            // getDeviceId; a second throw reaches the outer catch and yields "".
                            result = tm.getDeviceId();
                        }
                        // Caches even an empty result, which the emptiness check on entry treats
                        // as not cached.
                        cachedDeviceId = result;
                    }else{
                        // On Q or later result is still "", so the cache stays empty.
                        cachedDeviceId = result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    public static String getVersionCode(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager manager = context.getPackageManager();
        int versionCode = -1;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The integer versionCode as text, or "-1" when the package lookup fails.
        return versionCode + "";
    }

    public static String getLanguage3() {
        // Language code only, with no country part, from the default Locale.
        String lang = Locale.getDefault().getLanguage();
        return lang;
    }

    /**
     * 获取AND设备号
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        String devModel = "";
        try {
            // Joins brand and model with two dashes, e.g. brand A and model B give "A--B".
            devModel = android.os.Build.BRAND + "--" + android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devModel;
    }

    /**
     * Finds the interface named wlan0 and formats its hardware address; the context is not used.
     * The fixed fallback string is returned when no such interface exists, its address is null or
     * empty, or any call throws.
     */
    public static String getMacAddress(Context context) {
        String macAddress;
        StringBuilder buf = new StringBuilder();
        NetworkInterface networkInterface = null;
        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                if (ni.getName().equals("wlan0")) {
                    networkInterface = ni;
                    break;
                }
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:00";
            }

            byte[] addr = networkInterface.getHardwareAddress();
            if (addr != null && addr.length != 0) {
                for (byte b : addr) {
                    // %02X on a byte prints its unsigned value as two upper-case hex digits, so
                    // byte -1 gives "FF:" and 10 gives "0A:".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    // Drops the trailing colon, e.g. "0A:FF:" becomes "0A:FF".
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
                return macAddress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Returns "" when the context or the SdkInfo channel info is missing, so that channel info
     * must be loaded first. Otherwise it returns the decrypted stored id, a newly generated id, or
     * null if the stored text fails to decrypt.
     */
    public static String loadOrCreateDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        if (SdkInfo.getInstance().getChannelInfo() == null) {
            return "";
        }

        Logger.logDebug("DeviceInfoHelper getDeviceId() is called");
        String encryptedId = FileStore.readTextFile(context, StoragePaths.getDeviceIdFileName());
        if (TextUtils.isEmpty(encryptedId)) {
            Logger.logError("not get the deviceId from the app file");
            String filePath = StoragePaths.getSdDeviceIdPath(context);
            encryptedId = FileUtils.readFile(context, filePath);
            if (TextUtils.isEmpty(encryptedId)) {
                Logger.logError("not get the deviceId from the sd card file, so generate it");
            } else {
                Logger.logDebug("get the deviceId from the sd card file");
                // An id found on the external path is copied back into the app-private file.
                FileStore.writeTextFile(context, StoragePaths.getDeviceIdFileName(), encryptedId);
            }

            if (TextUtils.isEmpty(encryptedId)) {
                // Preferences are read only when both files came up empty.
                encryptedId = PrefsUtils.readString(context, StoragePaths.getDeviceIdFileName());
            }
            if (TextUtils.isEmpty(encryptedId)) {
                Logger.logError("not get the deviceId from the SharedPreferenceHelper, so generate it");
            } else {
                Logger.logDebug("get the deviceId from the SharedPreferenceHelper");
                // Whatever came from the external path or from preferences is written to
                // preferences; a preferences hit is not copied back into either file.
                PrefsUtils.saveString(context, StoragePaths.getDeviceIdFileName(), encryptedId);
            }
        } else {
            Logger.logDebug("get the deviceId from the app file");
            String filePath = StoragePaths.getSdDeviceIdPath(context);
            // An app-file hit refreshes the external copy and the preferences entry.
            FileUtils.writeFile(context, filePath, encryptedId);
            PrefsUtils.saveString(context, StoragePaths.getDeviceIdFileName(), encryptedId);
        }

        String deviceId;
        if (TextUtils.isEmpty(encryptedId)) {
            // With no stored copy anywhere, a new id is generated and saved to all three stores
            // before being returned.
            deviceId = UuidGenerator.generate();
            saveDeviceId(context, deviceId);
        } else {
            deviceId = new AesCipher().decryptFromBase64(encryptedId);
        }
        return deviceId;
    }

}
