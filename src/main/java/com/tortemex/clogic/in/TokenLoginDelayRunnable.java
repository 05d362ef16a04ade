/*
 * Runs the delayed auto-login on the main looper. It calls TorteMex.tokenLogin with the activity
 * from the login chain and the cached name and token held by TokenLoginCallback.
 */
package com.tortemex.clogic.in;

class TokenLoginDelayRunnable implements Runnable {

    final TokenLoginCallback tokenLoginCallback;

    TokenLoginDelayRunnable(TokenLoginCallback tokenLoginCallback) {
        this.tokenLoginCallback = tokenLoginCallback;
    }

    @Override
    public void run() {
        TorteMex sdk = tokenLoginCallback.h5UrlCallback.tokenLoginRunnable.loginRunnable.sdk;
        sdk.tokenLogin(
                tokenLoginCallback.h5UrlCallback.tokenLoginRunnable.loginRunnable.activity, tokenLoginCallback.username, tokenLoginCallback.token);
    }
}
