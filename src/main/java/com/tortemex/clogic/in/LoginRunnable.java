/*
 * Runs the last stage of login, after the notice, update and content checks. It activates the
 * device, installs the user callback, then loads rebate info, which starts TokenLoginRunnable once
 * it replies.
 */
package com.tortemex.clogic.in;

import android.app.Activity;
import android.util.Log;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.SdkState;

class LoginRunnable implements Runnable {

    final TorteMex sdk;

    final Activity activity;

    final ICallback callback;

    LoginRunnable(TorteMex sdk, Activity activity, ICallback callback) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.i("sdk-test", "login: " + Thread.currentThread().getName());
        sdk.activateDevice(activity);
        // Installed before the network steps so the later token, one-key or web login can hand its
        // user to getUserCallback.
        SdkState.getCurrentUserOrder().setUserCallback(new LoginUserCallback(LoginRunnable.this));
        sdk.loadRebateInfo(activity, new TokenLoginRunnable(LoginRunnable.this));
    }
}
