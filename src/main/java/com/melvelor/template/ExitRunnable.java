/*
 * Runs on the UI thread to exit the game. If the channel SDK says it shows its own exit dialog,
 * exit goes to it and the result comes back in ExitNotifierImpl. Otherwise the local ExitDialog is
 * shown, and its confirm handler exits the app.
 */
package com.melvelor.template;

import android.app.Activity;

import com.tortemex.miaole.exit.ExitDialog;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;

class ExitRunnable implements Runnable {
    final Activity activity;

    ExitRunnable(MelveLorSdk sdk, Activity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            new ExitDialog(activity, new ExitDialogCallback(this)).show();
        }
    }
}
