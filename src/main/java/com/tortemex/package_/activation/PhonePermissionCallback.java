/*
 * Handles the READ_PHONE_STATE result, taking the Activity and Runnable from its
 * PhonePermissionClickListener. A grant moves on to the storage permission dialog, and a denial
 * saves the phone-state switch before running the Runnable.
 */
package com.tortemex.package_.activation;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;

public class PhonePermissionCallback implements PermissionUtil.PermissionCallback {
    public final PhonePermissionClickListener listener;

    public PhonePermissionCallback(PhonePermissionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionGranted() {
        // 权限被授予
        PermissionUtil.checkStoragePermission(listener.activity, listener.runnable);
    }

    @Override
    public void onPermissionDenied() {
        // 权限被拒绝，记录拒绝状态后继续执行
        SharedPreferenceHelper.saveImeiDisableSwitch(listener.activity, true);
        listener.runnable.run();
    }
}
