/*
 * Receives the auto-login dialog's result for the cached name and token. Positive logs in with
 * those credentials; negative opens the normal login with the bundle passed in. Both paths post
 * their work to the main looper with a 50 ms delay instead of running it inside this callback.
 */
package com.tortemex.clogic.in;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.SdkLog;

class TokenLoginCallback implements ICallback<Void> {

    final H5UrlCallback h5UrlCallback;

    final String username;

    final String token;

    TokenLoginCallback(H5UrlCallback h5UrlCallback, String username, String token) {
        this.h5UrlCallback = h5UrlCallback;
        this.username = username;
        this.token = token;
    }

    @Override
    public void onPositive(Void data) {
        SdkLog.debug("tokenLogin(activity,swFlashLoginName, SwFlashLoginToken);");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new TokenLoginDelayRunnable(TokenLoginCallback.this), 50L);
    }

    @Override
    public void onNegative(Bundle bundle) {
        SdkLog.debug("openLogin(bundle, activity);");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new OpenLoginDelayRunnable(TokenLoginCallback.this, bundle), 50L);
    }
}
