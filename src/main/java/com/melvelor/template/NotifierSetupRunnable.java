/*
 * MelveLorSdk.init runs this on the UI thread. It registers a channel SDK handler for init, login,
 * logout, account switch, pay and exit, then posts SdkInitRunnable. Registering first means
 * InitNotifierImpl is already in place when init reports its result. Each handler reaches the SDK
 * object and the activity through this object's fields.
 */
package com.melvelor.template;

import android.app.Activity;

import com.quicksdk.QuickSDK;

class NotifierSetupRunnable implements Runnable {
    final MelveLorSdk sdk;
    final Activity activity;

    NotifierSetupRunnable(MelveLorSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifierImpl(this));
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifierImpl(this));
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifierImpl(this));
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifierImpl(this));
        QuickSDK.getInstance().setPayNotifier(new PayNotifierImpl(this));
        QuickSDK.getInstance().setExitNotifier(new ExitNotifierImpl(this));
        activity.runOnUiThread(new SdkInitRunnable(this));
    }

}
