package com.tortemex.package_.activation;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;

/**
 * @类名描述 Activate Login Flag Tool
 */
public class ActivateLoginFlagUtil {

	/**
	 * Get the Activated login flag.
	 * 
	 * @param context the Context object.
	 * @return the Activated login flag or an empty value if it doesn't exist.
	 */
	public static String getFlag(Context context) {
		SdkLog.debug("OkActivateLoginFlagUtil getFlag() is called");

		// flag from App directory
		String activateFlagFromFile = AppFileStorage.readAppFile(context, StoragePaths.loginFlagFileName(context));
		if (TextUtils.isEmpty(activateFlagFromFile)) {
			SdkLog.error("not get the activate login flag form the app file");
			// regain it from sd card
			activateFlagFromFile = ExternalFileUtil.readExternalFile(context,
					StoragePaths.loginFlagSdPath(context));
			if (TextUtils.isEmpty(activateFlagFromFile)) {
				SdkLog.error("not get the activate login flag from the sd card file");
			} else {
				SdkLog.debug("get the activate login flag from the sd card file");
				AppFileStorage.writeAppFile(context, StoragePaths.loginFlagFileName(context), activateFlagFromFile);
			}
		} else {
			SdkLog.debug("get the activate login flag from the app file");
			ExternalFileUtil.writeExternalFile(context, StoragePaths.loginFlagSdPath(context), activateFlagFromFile);
		}

		if (!TextUtils.isEmpty(activateFlagFromFile)) {
			AesCipher cryptoUtil = new AesCipher();
			activateFlagFromFile = cryptoUtil.decryptString(activateFlagFromFile);
		}

		return activateFlagFromFile;
	}

	/**
	 * Mark the activate flag as being activated.
	 * 
	 * @param context the Context object.
	 */
	public static void saveFlag(Context context) {
		SdkLog.debug("OkActivateLoginFlagUtil saveFlag() is called");
		String advertisingId = AppMetaHelper.getGameId(context) + AppMetaHelper.getJlAdId(context);
		AesCipher cryptoUtil = new AesCipher();

		String activateFlag = cryptoUtil.encryptString(advertisingId);

		// 保存到应用目录下
		if (AppFileStorage.writeAppFile(context, StoragePaths.loginFlagFileName(context), activateFlag)) {
			SdkLog.debug("save activate login flag to app file successfully");
		} else {
			SdkLog.debug("save activate login flag to app file failed");
		}

		// 保存externalSd卡上
		if (ExternalFileUtil.writeExternalFile(context, StoragePaths.loginFlagSdPath(context), activateFlag)) {
			SdkLog.debug("save activate login flag to sd card file successfully");
		} else {
			SdkLog.debug("save activate login flag to sd card file failed");
		}
	}

	/**
	 * Get register report flag.
	 * 
	 * @param context the Context object.
	 * @return the register report flag or an empty value if it doesn't exist.
	 */
	public static String getRegisterReportFlag(Context context) {
		SdkLog.debug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");

		// flag from App directory
		String activateFlagFromFile = AppFileStorage.readAppFile(context, StoragePaths.registerReportFileName(context));
		if (TextUtils.isEmpty(activateFlagFromFile)) {
			SdkLog.error("not get the register report flag form the app file");
			// regain it from sd card
			activateFlagFromFile = ExternalFileUtil.readExternalFile(context,
					StoragePaths.registerReportSdPath(context));
			if (TextUtils.isEmpty(activateFlagFromFile)) {
				SdkLog.error("not get the register report flag from the sd card file");
			} else {
				SdkLog.debug("get the register report flag from the sd card file");
				AppFileStorage.writeAppFile(context, StoragePaths.registerReportFileName(context), activateFlagFromFile);
			}
		} else {
			SdkLog.debug("get the register report flag from the app file");
			ExternalFileUtil.writeExternalFile(context, StoragePaths.registerReportSdPath(context),
					activateFlagFromFile);
		}

		if (!TextUtils.isEmpty(activateFlagFromFile)) {
			AesCipher cryptoUtil = new AesCipher();
			activateFlagFromFile = cryptoUtil.decryptString(activateFlagFromFile);
		}

		return activateFlagFromFile;
	}

	/**
	 * Mark the register report flag up to information of game_id, jlAdId, and userId.
	 * 
	 * @param context the Context object.
	 */
	public static void saveRegisterReportFlag(Context context) {
		SdkLog.debug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");

		String userId = SharedPreferenceHelper.getUserId(context);
		String newFlag = String.format("%s%s%s", AppMetaHelper.getGameId(context), AppMetaHelper.getJlAdId(context), userId);

		AesCipher cryptoUtil = new AesCipher();

		String activateFlag = cryptoUtil.encryptString(newFlag);

		// save to app directory
		if (AppFileStorage.writeAppFile(context, StoragePaths.registerReportFileName(context), activateFlag)) {
			SdkLog.debug("save register report flag to app file successfully");
		} else {
			SdkLog.debug("save register report flag to app file failed");
		}

		// save to sd card
		if (ExternalFileUtil.writeExternalFile(context, StoragePaths.registerReportSdPath(context), activateFlag)) {
			SdkLog.debug("save register report flag to sd card file successfully");
		} else {
			SdkLog.debug("save register report flag to sd card file failed");
		}
	}
}
