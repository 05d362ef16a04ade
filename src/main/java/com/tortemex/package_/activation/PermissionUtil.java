/*
 * Runs a chain of runtime permission prompts, each preceded by an explanatory PermissionDialog,
 * and ends by running the caller's Runnable. checkPhoneStatePermission decides whether to ask for
 * phone state, ask for storage, or run the Runnable directly. requestPermission stores one static
 * callback that onRequestPermissionsResult consumes, so the host Activity has to forward its
 * permission results to that method. A denial is recorded through SharedPreferenceHelper so later
 * runs skip the same prompt, and a new request replaces any callback still pending.
 */
package com.tortemex.package_.activation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.package_.dialog.PermissionDialog;

/**
 * PermissionUtil是一个用于处理权限相关操作的工具类。
 */
public class PermissionUtil {

    /**
     * Single pending-result slot shared by all requests: set by requestPermission and cleared by
     * onRequestPermissionsResult before the callback runs.
     */
    public static PermissionCallback mOnPermissionCallback;
    /**
     * Every request uses this one code, and incoming results are not checked against it.
     */
    public static int requestCode = 10;

    /**
     * 检查存储权限相关的操作。
     * <p>
     * 此方法用于处理存储权限的检查流程，当调用该方法时，会显示存储权限的提示对话框，提示用户授权相关权限。
     * </p>
     *
     * @param activity 调用此方法的 Activity 实例，用于显示权限提示对话框
     * @param runnable 权限检查通过后需要执行的操作
     */
    public static void checkStoragePermission(final Activity activity, final Runnable runnable) {
        showStoragePermissionDialog(activity, runnable);
    }

    /**
     * 显示存储权限说明对话框。
     * <p>
     * 调用该方法会弹出一个权限弹窗，说明存储权限的用途。
     * 用户确认后，若尚未拥有该权限且未被拒绝过，则请求存储权限，否则直接执行后续操作。
     * </p>
     *
     * @param activity 当前的 Activity 实例，用于显示弹窗和请求权限
     * @param runnable 权限通过后需要执行的操作
     */
    public static void showStoragePermissionDialog(final Activity activity, final Runnable runnable) {
        PermissionDialog dialog = new PermissionDialog(activity, "读取手机存储权限，用于存储您的设备信息在手机上，提高服务安全性、防止恶意程序及反作弊", new PermissionDialog.PermissionCallback() {
            @Override
            public void onConfirm(View view) {
                // hasPermission treats anything but PERMISSION_DENIED as held, and the stored
                // switch marks an earlier storage denial; either one skips the system prompt and
                // runs the Runnable at once.
                boolean hasPermission = hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean disable = SharedPreferenceHelper.getStorageDisableSwitch(activity);
                if (!(hasPermission || disable)) {
                    requestStoragePermission(activity, runnable);
                } else {
                    runnable.run();
                }
            }
        });
        dialog.show();
    }

    /**
     * 请求存储权限。
     * <p>
     * 此方法用于请求存储权限，当用户点击权限弹窗的同意按钮，就会开始权限申请的过程。
     * </p>
     *
     * @param activity 当前的 Activity 实例，用于和系统进行交互以请求权限
     * @param runnable 权限授予后需要执行的操作
     */
    public static void requestStoragePermission(final Activity activity, final Runnable runnable) {

        requestStoragePermissionNow(activity, runnable);

    }

    /**
     * 请求存储权限。
     * <p>
     * 此方法用于立即请求存储权限，无论授予还是拒绝都会继续执行后续操作，拒绝时会记录下来。
     * </p>
     *
     * @param activity 当前的 Activity 实例，用于和系统进行交互以请求权限
     * @param runnable 权限请求结果返回后需要执行的操作
     */
    public static void requestStoragePermissionNow(final Activity activity, final Runnable runnable) {
        Log.i("jiuli-test","请求存储权限...");
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.i("jiuli-test","请求存储权限...onPermissionGranted");
                runnable.run();
            }

            @Override
            public void onPermissionDenied() {
                Log.i("jiuli-test","请求存储权限...onPermissionDenied");
                // 存储权限被拒绝，仍继续执行，并记录拒绝状态
                runnable.run();
                // Saved only after the Runnable returns, so an exception from the Runnable leaves
                // the denial unrecorded and the prompt appears again next time.
                SharedPreferenceHelper.saveStorageDisableSwitch(activity, true);
            }
        });
    }

    /**
     * 用于处理用户请求权限后的回调结果。
     * <p>
     * 当调用 {@link ActivityCompat#requestPermissions} 后，需要将权限请求的结果传入此方法。
     * 此方法根据第一个权限的授予情况执行已保存的回调操作。
     * </p>
     *
     * @param requestCode 权限请求的唯一识别码，仅用于日志
     * @param permissions 权限列表，包含所有请求的权限
     * @param grantResults 权限授予结果，包含每个权限的授予或拒绝状态
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("jiuli-test","PermissionUtil onRequestPermissionsResult: ....requestCode = "+requestCode);
        // The callback is cleared once a result arrives, so a later result with no new request
        // does not call it again.
        if (mOnPermissionCallback != null) {
            PermissionCallback callback = mOnPermissionCallback;
            // Cleared before the call, so a callback that starts a new request, as
            // PhonePermissionCallback does through the storage dialog, keeps its new callback
            // instead of having it wiped afterwards.
            mOnPermissionCallback = null;
            // Only the first entry is read, matching the single-permission array from
            // requestPermission. An empty array, which the platform reports for an interrupted
            // request, calls neither method, so the caller's Runnable does not run on that path.
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    callback.onPermissionGranted();
                } else {
                    callback.onPermissionDenied();
                }
            }
        } else {
            Log.i("PermissionsUtil", "PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }

    /**
     * 工具方法，检查 SDK 版本是否达到 Q 及以上
     *
     * @return 如果 context 不为空且为 Q 及以上返回 true，否则返回 false
     */
    public static boolean isAndroidQOrAbove(Activity context) {
        // Q is API level 29, so Android 10 and later give true.
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * 请求权限的方法，用于向用户请求特定权限。
     *
     * @param activity   触发请求权限的Activity
     * @param permission 需要请求的权限名称
     * @param callback   权限请求的回调接口，用于处理权限请求结果
     * @description 该方法通过Android支持库中的ActivityCompat.requestPermissions来请求权限，
     * 并将回调接口保存在mOnPermissionCallback中，以便在权限请求结果返回时调用。
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        Log.i("jiuli-test","PermissionUtil onRequestPermissionsResult: requestPermission");
        // The result is delivered later through the Activity, so storing the callback after this
        // call still precedes its use.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        mOnPermissionCallback = callback;
    }

    /**
     * 检查是否需要请求权限
     * <p>
     * 此方法用于确定当前应用是否需要请求权限。它通过比较应用的目标SDK版本和当前系统的SDK版本来决定是否需要请求权限。
     * 当应用的目标SDK版本大于或等于23（即Android 6.0，API级别23），并且当前系统版本也大于或等于23时，返回true，表示需要请求权限。
     * 否则，返回false，表示不需要请求权限。
     *
     * @return boolean 是否需要请求权限
     */
    public static boolean needsPermissionRequest(Activity activity) {
        if (activity != null) {
            // Example: an app targeting API 22 returns false even on a newer device, so
            // checkPhoneStatePermission runs the Runnable straight away.
            return activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        } else {
            return false;
        }
    }

    /**
     * 判断是否拥有指定权限。
     *
     * <p>此方法用于检查当前Activity是否拥有指定的权限。在Android 6.0（API级别23）及以上版本，
     * 应用在运行时必须请求用户授权敏感权限，如位置信息、摄像头访问等。</p>
     *
     * @param activity 当前Activity的实例，用于检查权限。
     * @param permission 需要检查的权限名称，例如Manifest.permission.CAMERA。
     * @return 如果拥有指定权限返回true，否则返回false。
     */
    public static boolean hasPermission(Activity activity, String permission) {
        // 参数校验，确保activity不为空且permission不为空字符串
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        // 检查结果不为PackageManager.PERMISSION_DENIED即视为拥有权限
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
    }


    /**
     * 检查指定权限是否已被授予。
     *
     * @param context 上下文对象，用于访问应用程序资源和服务。
     * @param permission 需要检查的权限名称。
     * @return 如果权限已被授予返回true，否则返回false。
     *
     * 此方法首先检查传入的权限名称是否为空，如果为空，则返回false。这是因为无法检查空的权限。
     * 然后，它使用ContextCompat.checkSelfPermission方法来检查指定的权限是否已被授予。
     * 如果权限被拒绝，会记录一条调试信息；如果权限被授予，也会记录一条调试信息。
     * 根据权限检查的结果，返回是否已授予该权限。
     */
    public static boolean checkPermission(Context context, String permission) {
        // 如果权限名称为空，则直接返回false，因为无法检查空的权限。
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        // 使用ContextCompat.checkSelfPermission来检查权限状态。
        int state = ContextCompat.checkSelfPermission(context, permission);
        // 如果权限被拒绝，记录一条调试信息。
        if (PackageManager.PERMISSION_DENIED == state) {
            SdkLog.debug(permission + "is denied");
            // 如果权限被授予，记录一条调试信息。
        } else if (state == PackageManager.PERMISSION_GRANTED) {
            SdkLog.debug(permission + "is granted");
        }
        return state == PackageManager.PERMISSION_GRANTED;
    }


    public static boolean hasStoragePermission(Context context) {
        // Checks WRITE_EXTERNAL_STORAGE only, with no dialog and without consulting the stored
        // denial switch.
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void checkPhoneStatePermission(final Activity activity, final Runnable runnable) {
        Log.i("jiuli-test","PermissionUtil init ...");

        if (needsPermissionRequest(activity)) {
            // With this SDK name the phone-state request is skipped and only the storage dialog is
            // shown; the name is compared after getMetaString has dropped its first character.
            if ("SWTouTiaoActionSDK".equals(AppMetaHelper.getAdSdkName(activity))) {
                showStoragePermissionDialog(activity, runnable);
                return;
            }
            Log.i("jiuli-test","PermissionUtil isNeedToRequestPermission ...");
            // Storage is not asked for on this path either; the Runnable simply runs.
            if (isAndroidQOrAbove(activity)) {
                Log.i("jiuli-test","PermissionUtil isPhoneVersionAboveTen ...");
                // Android 10 及以上不请求读取手机设备权限
                runnable.run();
                return;
            }
            Log.i("jiuli-test","PermissionUtil isPhoneVersionAboveTen else ...");
            boolean hasPermission = hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
            // Set after an earlier phone-state denial, so the dialog is not shown again.
            boolean disable = SharedPreferenceHelper.getImeiDisableSwitch(activity);
            if (!(hasPermission || disable)) {
                // Only this branch leads on to the storage dialog: confirming requests
                // READ_PHONE_STATE, a grant opens the storage dialog, and a denial records the
                // switch and runs the Runnable. When the permission is already held or was denied
                // before, the Runnable runs without any storage prompt.
                new PermissionDialog(activity, "读取手机设备权限，用于保障您的账号安全，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失", new PhonePermissionClickListener(activity, runnable)).show();
            } else {
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }

}
