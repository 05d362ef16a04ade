/*
 * Runs on the main looper 50 ms after TokenLoginCallback.onNegative. It opens the web or one-key
 * login with the bundle that callback received, reaching the SDK and activity through the callback
 * chain.
 */
package com.tortemex.clogic.in;

import android.os.Bundle;

class OpenLoginDelayRunnable implements Runnable {

    final TokenLoginCallback tokenLoginCallback;

    final Bundle bundle;

    OpenLoginDelayRunnable(TokenLoginCallback tokenLoginCallback, Bundle bundle) {
        this.tokenLoginCallback = tokenLoginCallback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        TorteMex sdk = tokenLoginCallback.h5UrlCallback.tokenLoginRunnable.loginRunnable.sdk;
        sdk.startH5OrOneKeyLogin(bundle, tokenLoginCallback.h5UrlCallback.tokenLoginRunnable.loginRunnable.activity);
    }
}
