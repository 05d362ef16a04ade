/*
 * Carries the Activity and Runnable from checkPhoneStatePermission into the phone-state dialog. On
 * confirm it requests READ_PHONE_STATE and hands itself to PhonePermissionCallback, which later
 * reads both fields to continue the chain.
 */
package com.tortemex.package_.activation;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.tortemex.package_.dialog.PermissionDialog;

public final class PhonePermissionClickListener extends PermissionDialog.PermissionCallback {
    public final Activity activity;
    public final Runnable runnable;

    public PhonePermissionClickListener(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onConfirm(View view) {
        PermissionUtil.requestPermission(activity,
                Manifest.permission.READ_PHONE_STATE,
                new PhonePermissionCallback(this));
    }
}
