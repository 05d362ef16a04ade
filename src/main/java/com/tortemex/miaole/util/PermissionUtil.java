/*
 * Wraps single-permission runtime requests and checks. requestPermission stores one static
 * callback, and the results the activity receives must be passed to onRequestPermissionsResult,
 * which fires and clears that callback. The check methods ask ContextCompat directly and return
 * false for an empty permission name.
 */
package com.tortemex.miaole.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

public class PermissionUtil {

    /**
     * Sent with every request (0x0A, i.e. 10); it is a public mutable static, so changing it
     * affects all later requests.
     */
    public static int requestCode = 0x0A;
    /**
     * Only one pending callback is kept; a second request made before the first result arrives
     * replaces the earlier callback, which then never fires.
     */
    public static PermissionCallback callback;

    public static void requestPermission(Activity activity,String permission, PermissionCallback callback) {
        Log.i("xqx-test","PermissionUtil onRequestPermissionsResult: requestPermission");
        String[] permissions = new String[1];
        permissions[0] = permission;
        ActivityCompat.requestPermissions(activity,permissions, requestCode);

        PermissionUtil.callback = callback;
    }

    /**
     * Returns false for a null activity or an empty name; otherwise true for any status other than
     * PERMISSION_DENIED.
     */
    public static boolean hasPermission(Activity context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        int permissionGraned = ContextCompat.checkSelfPermission(context, permission);
        return permissionGraned != PackageManager.PERMISSION_DENIED;
    }

    /**
     * @return 权限申请结果 true用户已经同意该权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // An empty or null name returns false before ContextCompat is asked.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        int resultCode = ContextCompat.checkSelfPermission(context, permission);
        if (PackageManager.PERMISSION_DENIED == resultCode) {
            Logger.logDebug(permission + "is denied");
        } else if (resultCode == PackageManager.PERMISSION_GRANTED) {
            Logger.logDebug(permission + "is granted");
        }
        return resultCode == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True only with a non-null activity on API level 29 (Android Q) or higher; the activity is
     * not otherwise used.
     */
    public static boolean isQOrLater(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public interface PermissionCallback {
        public void onGranted();

        public void onDenied();
    }


    /**
     * requestCode is only logged, and grantResults[0] alone decides, matching the single
     * permission requested. An empty result array calls neither method. The callback is cleared
     * once a result arrives.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xqx-test","PermissionUtil onRequestPermissionsResult: ...."+"requestCode = "+requestCode);
        if (callback != null){
            // Clearing the field before dispatch lets a callback that starts a new request
            // register its own callback without having it wiped afterwards.
            PermissionCallback current = callback;
            callback = null;
            if(grantResults.length > 0){
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    current.onGranted();//同意
                } else{
                    current.onDenied();//拒绝
                }
            }

        }else {
            Log.i("PermissionsUtil","PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }
}
