/*
 * Collects device and app identifiers as strings: package, version code, model, OS version,
 * install time, language, a SIM operator class, app name, MAC, IMEI, Android ID and a generated
 * persistent device id. Most getters return "" on a null context or on failure instead of
 * throwing. App name, MAC, IMEI and Android ID are memoized in static fields for the life of the
 * process. The device id is stored encrypted in an app file, an external path and a cache, and is
 * restored from whichever copy is found. Some platform or manifest values make the MAC and Android
 * ID getters return "".
 */
package com.tortemex.miaole.common;

import com.tortemex.miaole.util.FileUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfoHelper {

	/**
	 * For these memo fields an empty string means "not looked up yet", so an empty result is
	 * looked up again on the next call. cachedAppName uses null instead, so an empty app name is
	 * cached too.
	 */
	private static String cachedMacAddress = "";
	private static String cachedAppName = null;
	private static String cachedAndroidId = "";
	private static String cachedImei = "";

	public static String getPackageName(Context context) {
		if (context == null) {
			return "";
		}
		return context.getPackageName();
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

		// Gives "-1" when the package lookup fails.
		return versionCode + "";
	}

	public static String getDeviceModel() {
		String deviceMode = "";
		try {
			deviceMode = Build.BRAND + "--" + Build.MODEL;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return deviceMode;
	}

	public static String getOsVersion() {
		String osVersion = "";
		try {
			osVersion = Build.VERSION.RELEASE;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return osVersion;
	}


	public static String getInstallTime(Context context) {
		if (context == null) {
			return "";
		}
		Context appContext = context.getApplicationContext();
		long firstInstallTime = 0;
		try {
			// Converts milliseconds to seconds. A failed lookup gives "0".
			firstInstallTime = appContext.getPackageManager()
					.getPackageInfo(appContext.getPackageName(), 0)
					.firstInstallTime / 1000;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			firstInstallTime = 0;
		}

		return String.valueOf(firstInstallTime);
	}


	public static String getLanguage2() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Returns "1", "2" or "3" for the operator codes listed below, and "4" for any other or null
	 * code. For example, "46001" gives "2". It returns "" only when an exception is thrown, such
	 * as when no telephony manager is available.
	 */
	public static String getSimOperatorType(Context context) {
		if (context == null) {
			return "";
		}
		String simOperatorType = "";
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = manager.getSimOperator();
			int opratorType = 4;
			if (simOperator != null) {
				if (simOperator.equals("46000") || simOperator.equals("46002")) {
					//移动
					opratorType = 1;
				} else if (simOperator.equals("46001")) {
					//联通
					opratorType = 2;
				} else if (simOperator.equals("46003")) {
					//电信
					opratorType = 3;
				}
			}
			simOperatorType = String.valueOf(opratorType);

		} catch (Exception ex) {
			simOperatorType = "";
		}

		return simOperatorType;
	}

	/**
	 * Returns "" until the current user order has a UI config. Lookup order is app file, then
	 * external file, then cache, and each hit is copied into the other locations as shown. When
	 * every source is empty, it generates a new id, stores it encrypted everywhere and returns it
	 * as plaintext. Stored values are decrypted, so every branch returns plaintext.
	 */
	public static String getDeviceId2(Context context) {
		if (context == null) {
			return "";
		}

		if (SdkState.getCurrentUserOrder().getUiConfig() == null) {
			return "";
		}

		SdkLog.debug("DeviceInfoHelper getDeviceId() is called");

		String deviceId = "";
		deviceId = FileStorage.readFile(context, StoragePaths.getDeviceIdName());

		if (TextUtils.isEmpty(deviceId)) {
			SdkLog.error("not get the deviceId from the app file");
			deviceId = FileUtils.readFile(context, StoragePaths.getDeviceIdPath(context));
			if (TextUtils.isEmpty(deviceId)) {
				SdkLog.error("not get the deviceId from the sd card file, so generate it");
			} else {
				SdkLog.debug("get the deviceId from the sd card file");
				FileStorage.writeFile(context, StoragePaths.getDeviceIdName(), deviceId);
			}

			if (TextUtils.isEmpty(deviceId)) {
				// The cache is read only when both files are empty. A cache hit is written back to
				// the cache but not to either file.
				deviceId = CacheUtil.loadCache(context, StoragePaths.getDeviceIdName());
			}

			if (TextUtils.isEmpty(deviceId)) {
				SdkLog.error("not get the deviceId from the SharedPreferenceHelper, so generate it");
			} else {
				SdkLog.debug("get the deviceId from the SharedPreferenceHelper");
				CacheUtil.saveCache(context, StoragePaths.getDeviceIdName(), deviceId);
			}
		} else {
			SdkLog.debug("get the deviceId from the app file");
			FileUtils.writeFile(context, StoragePaths.getDeviceIdPath(context), deviceId);
			CacheUtil.saveCache(context, StoragePaths.getDeviceIdName(), deviceId);
		}

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UuidGenerator.generate();
			saveDeviceId(context, deviceId);
		} else {
			AesCipher cipher = new AesCipher();
			deviceId = cipher.decryptBase64(deviceId);
		}

		return deviceId;
	}

	/**
	 * Ignores a null or empty id. It writes the same encrypted value to the app file, the external
	 * path and the cache. Only the two file writes report success; the cache save is logged as
	 * successful unconditionally.
	 */
	public static void saveDeviceId(Context context, String deviceId) {
		if (context == null) {
			return;
		}
		SdkLog.debug("DeviceInfoHelper saveOrUpdateDeviceId() is called");
		if (!TextUtils.isEmpty(deviceId)) {
			final AesCipher cipher = new AesCipher();
			String secretDeviceId = cipher.encryptToBase64(deviceId);
			boolean success = FileStorage.writeFile(context, StoragePaths.getDeviceIdName(), secretDeviceId);
			if (success) {
				SdkLog.debug("save device id to app file successfully");
			} else {
				SdkLog.debug("save device id to app file failed");
			}

			success = FileUtils.writeFile(context, StoragePaths.getDeviceIdPath(context), secretDeviceId);
			if (success) {
				SdkLog.debug("save device id to sd card file successfully");
			} else {
				SdkLog.debug("save device id to sd card file failed");
			}

			CacheUtil.saveCache(context, StoragePaths.getDeviceIdName(), secretDeviceId);
			SdkLog.debug("save device id to SharedPreferenceHelper successfully");

		}
	}

	/**
	 * Calls the named method, which takes one int, on the telephony manager's runtime class. It
	 * returns the result's toString, null if the method returned null, and "" on any failure such
	 * as a missing method or a denied permission.
	 */
	private static String invokeTelephonyMethod(Context context,
	                                            String predictedMethodName,
	                                            int slotID) {
		if (context == null) {
			return "";
		}

		String result = null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> telephonyClass;

			telephonyClass = Class.forName(telephonyManager.getClass().getName());
			Method getSimID = telephonyClass.getMethod(predictedMethodName, int.class);

			Object ob_phone = getSimID.invoke(telephonyManager, slotID);

			if (ob_phone != null) {
				result = ob_phone.toString();
			}

		} catch (Exception e) {
			result = "";
		}
		return result;

	}


	/**
	 * The first result is cached, including "" after a failed lookup, so later calls never retry.
	 */
	public static String getAppName(Context context) {
		if (context == null) {
			return "";
		}
		if (cachedAppName != null) {
			return cachedAppName;
		}
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			cachedAppName = "";
			return "";
		}

		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		CharSequence sequence = (applicationInfo != null) ? pm.getApplicationLabel(applicationInfo) : "";
		String applicationName = (sequence != null) ? sequence.toString() : "";
		cachedAppName = applicationName;
		return applicationName;
	}

	/**
	 * Returns "" for the two listed platforms without caching. Otherwise it uses the memo, then
	 * scans for an interface named "wlan0" and formats its hardware bytes as uppercase hex pairs
	 * joined by colons; for example, bytes 0x0A and 0x1B give "0A:1B". If no such interface has an
	 * address, or an exception occurs, the fixed fallback is cached. Because that fallback is
	 * non-empty, the lookup is never retried in this process.
	 */
	public static String getMacAddress(Context context) {
		String channelCode = AdConfig.getPlatform(context);

		if ("xiaomi".equals(channelCode)) {
			return "";
		}

		if ("aiwa".equals(channelCode)) {
			return "";
		}

		if (!TextUtils.isEmpty(cachedMacAddress)) {
			SdkLog.debug("缓存的 currentMacValue = " + cachedMacAddress);
			return cachedMacAddress;
		}
		try {
			//获取本地所有的网络接口
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {

				NetworkInterface networkInterface = networkInterfaces.nextElement();
					String name = networkInterface.getName();
				if (name.equals("wlan0")) {
					byte[] macBytes = networkInterface.getHardwareAddress();
					if (macBytes == null || macBytes.length == 0) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					for (byte b : macBytes) {
						//获取 b 的 16进制值
						sb.append(String.format("%02X:", b));
					}
					if (sb.length() > 0) {
						// Drops the trailing colon left by the last pair.
						sb.deleteCharAt(sb.length() - 1);
					}


					cachedMacAddress = sb.toString();
					return cachedMacAddress;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		cachedMacAddress = "02:00:00:00:00:00";
		return cachedMacAddress;
	}

	@SuppressLint("HardwareIds")
	public static String getImei(Context context) {
		// The memo is checked before the null-context check, so a cached IMEI is returned even for
		// a null context.
		if (!TextUtils.isEmpty(cachedImei)) {
			return cachedImei;
		}
		if (context == null) {
			return "";
		}
		// Only an Activity context holding READ_PHONE_STATE gets past this point. Any other
		// context, a missing permission or an exception gives "".
		if (context instanceof Activity) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				//先检查权限再获取
				if (PermissionUtil.hasPermission((Activity)context,Manifest.permission.READ_PHONE_STATE)) {
					if(PermissionUtil.isAboveAndroidTen((Activity)context)){
						// Stores "", which the memo treats as unset, so this version check runs
						// again on every call.
						return cachedImei = "";
					}
					telephonyManager.getDeviceId();
					String imei = "";
					try {
						//API 26 及以上使用 getImei
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							// On API 26 and above it tries slot 0 then slot 1. Below that it tries
							// getDeviceId, then the reflective slot-1 call.
							imei = telephonyManager.getImei(0);
							if (TextUtils.isEmpty(imei)) {
								imei = telephonyManager.getImei(1);
							}
						} else {
							imei = telephonyManager.getDeviceId();
							if (TextUtils.isEmpty(imei)) {
								imei = invokeTelephonyMethod(context, "getDeviceId", 1);
							}
						}
					} catch (Exception e) {
						//出错时退回 getDeviceId
						imei = telephonyManager.getDeviceId();
					}

					// Caches whatever was found. An empty or null result is not treated as cached
					// by the check at the top, so it is looked up again next time.
					cachedImei = imei;
					return imei;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return "";
	}

	/**
	 * Returns "" when the context is null, the platform is "aiwa", SW_ADSDK_NAME matches the value
	 * below, or the SWBaiDuActionApi meta value is "true". These checks run before the memo, so
	 * they apply on every call. A null setting becomes "", which the memo treats as unset.
	 */
	public static String getAndroidId(Context context) {
		if (context == null) {
			return "";
		}
		String platform = AdConfig.getPlatform(context.getApplicationContext());
		if ("aiwa".equals(platform)) {
			return "";
		}

		String sdkName = AdConfig.readMetaValue(context, "SW_ADSDK_NAME");
		String paramKey = "SWBaiDuActionApi";
		if ("_SWBaiDuActionSDK".equals(sdkName) || "true".equals(AdConfig.readMetaValue(context, paramKey))) {
			return "";
		}
		if (!TextUtils.isEmpty(cachedAndroidId)) {
			SdkLog.debug("缓存的 currentAndroidIdValue = " + cachedAndroidId);
			return cachedAndroidId;
		}
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		if (androidId == null) {
			androidId = "";
		}

		cachedAndroidId = androidId;
		return androidId;
	}

}
