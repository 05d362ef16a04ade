/*
 * Runs the startup permission flow and wraps single-permission runtime requests. init either
 * continues at once or shows DevicePermissionDialog. Agreeing requests READ_PHONE_STATE, and a
 * grant leads to checkStoragePermissionAndRun, which may request WRITE_EXTERNAL_STORAGE. Each
 * request parks its callback in one static field until the host Activity forwards
 * onRequestPermissionsResult, and a storage denial is cached through CacheUtil so that prompt is
 * skipped afterwards.
 */
package com.tortemex.miaole.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tortemex.miaole.dialog.DevicePermissionDialog;

/**
 * Android M 权限组件
 */
public class PermissionUtil {

	/**
	 * Holds only the latest pending callback, so a second request made before the first result
	 * arrives replaces it.
	 */
	private static PermissionCallback callback;

	/**
	 * Every request uses this code, and onRequestPermissionsResult ignores results carrying any
	 * other.
	 */
	private static int requestCode = 10;

	/**
	 * 请求权限
	 * @param act Activity
	 * @param permission 权限
	 * @param callback 结果回调
	 */
	public static void requestPermission(Activity act, String permission, PermissionCallback callback) {
		Log.i("sdk-test","PermissionUtil onRequestPermissionsResult: requestPermission");
		// The callback is stored after sending the request; the result only comes back later
		// through onRequestPermissionsResult.
		ActivityCompat.requestPermissions(act, new String[]{permission}, requestCode);
		PermissionUtil.callback = callback;
	}

	/**
	 * 判断是 6.0 以上版本的手机 ，并且目标版本不低于 23
	 *
	 * @param act Activity
	 * @return 是否需要动态申请权限
	 */
	public static boolean isNeedToRequestPermission(Activity act) {
		if (act == null) {
			return false;
		}
		// Runtime prompts apply only when the app targets API 23 or higher and the device runs
		// Android 6.0 or newer.
		if (act.getApplicationInfo().targetSdkVersion >= 23
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return true;
		} else {
			return false;
		}
	}

	private static void requestStoragePermission(final Activity activity, final Runnable runnable) {
		Log.i("sdk-test","请求存储权限...");
		PermissionUtil.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE",
				new PermissionUtil.PermissionCallback() {
					@Override
					public void onPermissionGranted() {
						Log.i("sdk-test","请求存储权限...onPermissionGranted");
						runnable.run();
					}

					@Override
					public void onPermissionDenied() {
						Log.i("sdk-test","请求存储权限...onPermissionDenied");
						// A denial still runs the task, then records the denial so
						// checkStoragePermissionAndRun skips the prompt next time.
						runnable.run();
						CacheUtil.setStorageDenied(activity, true);
					}
				});
	}

	public static boolean isPermissionGranted(Context context,String permission) {
		if (TextUtils.isEmpty(permission)) return false;
		int granted = ContextCompat.checkSelfPermission(context, permission);
		if (PackageManager.PERMISSION_DENIED == granted) {
			SdkLog.debug(permission + "is denied");
		} else if (granted == PackageManager.PERMISSION_GRANTED) {
			SdkLog.debug(permission + "is granted");
		}
		return granted == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 判断权限列表是否有某一个权限
	 *
	 * @param activity   Activity
	 * @param permission 权限
	 * @return 未被拒绝时返回 true
	 */
	public static boolean hasPermission(Activity activity, String permission) {
		if (activity == null) {
			return false;
		}
		if (TextUtils.isEmpty(permission)) {
			return false;
		}

		// Anything other than PERMISSION_DENIED counts as held.
		return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
	}

	/**
	 * 判断 Android 10以上版本
	 *
	 * @param activity Activity
	 * @return 系统版本是否不低于 Android 10
	 */
	public static boolean isAboveAndroidTen(Activity activity) {
		if (activity == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断存储权限：
	 * 如果有 => 执行 runnable.run()
	 * 如果没有 => 弹出申请存储权限弹框，选择同意 => 直接获得存储权限，选择拒绝 => 执行runnable.run()
	 *
	 * @param activity Activity
	 * @param runnable 后续要执行的任务
	 */
	static void checkStoragePermissionAndRun(final Activity activity, final Runnable runnable) {
		// 已经申请好存储权限
		boolean storageGranted = PermissionUtil
				.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
		// 已经弹出过权限对话框，并且拒绝权限
		boolean storageDenied = CacheUtil.isStorageDenied(activity);

		// An existing grant or an earlier recorded denial skips the prompt and runs the task at
		// once.
		if (storageGranted || storageDenied) {
			runnable.run();
			return;
		}
        requestStoragePermission(activity, runnable);
	}

	/**
	 * 初始化方法，申请权限的外部入口
	 *
	 * @param activity Activity
	 * @param runnable 后续要执行的任务
	 */
	public static void init(final Activity activity, final Runnable runnable) {
		Log.i("sdk-test","PermissionUtil init ...");
		if (!PermissionUtil.isNeedToRequestPermission(activity)) {
			runnable.run();
			return;
		}
		// With the Toutiao SDK configured, no permissions are requested here.
		if ("SWTouTiaoActionSDK".equals(AdConfig.getAdSdkName(activity))) {
			runnable.run();
			return;
		}
		Log.i("sdk-test","PermissionUtil isNeedToRequestPermission ...");
		// On Android 10 and newer, the task runs without asking for phone state or storage.
		if (PermissionUtil.isAboveAndroidTen(activity)) {
			Log.i("sdk-test","PermissionUtil isPhoneVersionAboveTen ...");
			runnable.run();
		} else  {
			Log.i("sdk-test","PermissionUtil isPhoneVersionAboveTen else ...");
	        boolean hadPhoneStatePermission = PermissionUtil
					.hasPermission(activity, "android.permission.READ_PHONE_STATE");
			boolean imeiDisableSwitch = CacheUtil.isImeiDisabled(activity);
			Log.i("sdk-test","init: hadPhoneStatePermission = " + hadPhoneStatePermission);
			Log.i("sdk-test","init: imeiDisableSwitch = " + imeiDisableSwitch);
			// A held phone-state permission or the cached IMEI-disabled flag skips the dialog.
			if (hadPhoneStatePermission || imeiDisableSwitch) {
				Log.i("sdk-test","5.0版本，不申请存储权限了，注册之后会询问是否授权");
				runnable.run();
			} else {
				Log.i("sdk-test","需要展示提示");
				// The dialog text comes from JL_INFO_TEXT, read without stripping; the built-in
				// text is used when that entry is empty.
				String infoText = AdConfig.readMetaValue(activity,"JL_INFO_TEXT");
				if(TextUtils.isEmpty(infoText)){
					infoText = "为确保您的游戏体验，我们将在您使用我们的服务过程中申请以下权限，届时您可以选择同意或者拒绝开启相关权限，若是拒绝则会影响部分功能:\n"
								+"通话\n识别设备并保证游戏正常运行\n"
								+"设备\n识别设备并保证游戏正常运行\n"
								+"存储\n保存图片并体验游戏分享等功能";
				}
				new DevicePermissionDialog(activity,infoText,new PhoneStateDialogListener(activity, runnable)).show();
			}
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("sdk-test","PermissionUtil onRequestPermissionsResult: ....requestCode = " + requestCode);
		if (requestCode != PermissionUtil.requestCode) {
			return;
		}
		PermissionUtil.PermissionCallback callback = PermissionUtil.callback;
		if(callback != null){
			if (grantResults.length > 0) {
				// The slot is cleared before the callback runs because a callback may start the
				// next request, as a phone-state grant does for storage. Clearing it afterwards
				// would drop that new callback. An empty result array, as from a cancelled
				// request, leaves the callback pending and calls nothing.
				PermissionUtil.callback = null;
				// Only the first result is read, since each request asks for one permission.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callback.onPermissionGranted();
				}else{
					callback.onPermissionDenied();
				}
			}
		}else{
			Log.i("PermissionsUtil","PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
		}
	}

	public interface PermissionCallback {
		void onPermissionGranted();

		void onPermissionDenied();
	}

	public static boolean hasStoragePermission(Context context) {
		return isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	final static class PhoneStateDialogListener extends DevicePermissionDialog.Callback {

		final Activity activity;

		final Runnable runnable;

		PhoneStateDialogListener(Activity activity, Runnable runnable) {
			super();
			this.activity = activity;
			this.runnable = runnable;
		}

		@Override
		public void onAgree(View v) {
			// A phone-state grant continues to the storage check, while a denial is cached and the
			// task runs anyway.
			requestPermission(activity, "android.permission.READ_PHONE_STATE",
					new PermissionUtil.PermissionCallback() {
						@Override
						public void onPermissionGranted() {
							checkStoragePermissionAndRun(activity, runnable);
						}

						@Override
						public void onPermissionDenied() {
							CacheUtil.setPhoneStateDenied(activity, true);
							runnable.run();
						}
					});
		}
	}
}
