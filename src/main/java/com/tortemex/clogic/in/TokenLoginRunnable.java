/*
 * Starts the login-entry request once rebate info has been loaded or has failed. The reply goes to
 * H5UrlCallback, which reads this runnable's LoginRunnable for the activity and SDK.
 */
package com.tortemex.clogic.in;

import com.tortemex.miaole.model2.LoginRequest;
import com.tortemex.miaole.network.NetworkApi;

class TokenLoginRunnable implements Runnable {

    final LoginRunnable loginRunnable;

    TokenLoginRunnable(LoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    @Override
    public void run() {
        NetworkApi.send(
                new LoginRequest(loginRunnable.activity),
                new H5UrlCallback(TokenLoginRunnable.this)
        );
    }
}
