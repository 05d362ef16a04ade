/*
 * Derives the file names and external paths for the stored device id, activation time and flags.
 * Each name is an MD5 hex string from Md5Utils of a fixed string or of per-app and per-user
 * values. Each external path is basePath, a subfolder and the same hashed name used for the
 * app-private copy, so both copies pair up.
 */
package com.tortemex.package_.activation;

import android.content.Context;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;

import java.io.File;

/**
 * @类名描述 Calculate the location of the file directory structure.
 */
public class StoragePaths {

	/**
	 * Relative path with no leading separator and a trailing one, so segments can be appended.
	 */
	public static String basePath = "android" + File.separator + "data" + File.separator + "jiuli" + File.separator;

	public static String deviceIdFileName() {
		return Md5Utils.md5HexString("jiuLideviceidsavename");
	}

	public static String deviceIdSdPath(Context context) {
		// Device id sits in a shared "deviceid" folder, while the other paths use the package name
		// as the folder.
		return basePath + "deviceid" + File.separator + deviceIdFileName();
	}

	public static String activateTimeFileName(Context context) {
		return Md5Utils.md5HexString("jiuLiactivatetimesavename");
	}

	public static String activateTimeSdPath(Context context) {
		return basePath + context.getPackageName() + File.separator + activateTimeFileName(context);
	}

	public static String activateFlagFileName(Context context) {
		String advertisingId = AppMetaHelper.getJlAdId(context);
		// A null or blank ad id falls back to a fixed seed, and a changed ad id gives a new name,
		// so a flag saved under the old id is not found.
		return Md5Utils.md5HexString((advertisingId == null || "".equals(advertisingId.trim())) ? "jiuLiactivateflagsavename" : advertisingId);
	}

	public static String activateFlagSdPath(Context context) {
		return basePath + context.getPackageName() + File.separator + activateFlagFileName(context);
	}

	public static String loginFlagFileName(Context context) {
		String advertisingId = AppMetaHelper.getJlAdId(context);
		// A null ad id is concatenated as the text "null".
		return Md5Utils.md5HexString(AppMetaHelper.getGameId(context) + advertisingId);
	}

	public static String registerReportFileName(Context context) {
		String userId = SharedPreferenceHelper.getUserId(context);
		String advertisingId = AppMetaHelper.getJlAdId(context);
		// %s renders null as "null"; the user id makes the name differ per user.
		return Md5Utils.md5HexString(String.format("%s%s%s", AppMetaHelper.getGameId(context), advertisingId, userId));
	}

	public static String loginFlagSdPath(Context context) {
		return basePath + context.getPackageName() + File.separator + loginFlagFileName(context);
	}

	public static String registerReportSdPath(Context context) {
		return basePath + context.getPackageName() + File.separator + registerReportFileName(context);
	}
}
