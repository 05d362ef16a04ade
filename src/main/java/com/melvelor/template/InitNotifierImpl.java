/*
 * Forwards the channel SDK's init result to the game's init callback held by MelveLorSdk. Success
 * is posted to the UI thread through InitSuccessRunnable.
 */
package com.melvelor.template;

import android.os.Bundle;

import com.quicksdk.notifier.InitNotifier;

class InitNotifierImpl implements InitNotifier {
    final NotifierSetupRunnable owner;

    InitNotifierImpl(NotifierSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.activity.runOnUiThread(new InitSuccessRunnable(this));
    }

    /**
     * Failure is reported to the game directly, not posted to the UI thread. The Bundle has code
     * -1 and the SDK's first message as errorMessage.
     */
    @Override
    public void onFailed(String s, String s1) {
        owner.sdk.printStr("初始化失败 ==== " + s);
        Bundle failBundle = new Bundle();
        failBundle.putInt("code", -1);
        failBundle.putString("errorMessage", s);
        owner.sdk.initCallback.onNegative(failBundle);
    }
}
