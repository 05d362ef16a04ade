/*
 * Handles the channel login result. Success sends the channel uid and token to validateLogin for
 * server verification. Failure and cancel both restart login with the same game callback, so the
 * channel login UI comes back until the user succeeds.
 */
package com.melvelor.template;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

class LoginNotifierImpl implements LoginNotifier {
    final NotifierSetupRunnable owner;

    LoginNotifierImpl(NotifierSetupRunnable setupRunnable) {
        owner = setupRunnable;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        owner.sdk.printStr("setLoginNotifier onSuccess ... " + Thread.currentThread().getName());
        owner.sdk.validateLogin(owner.activity, userInfo.getUID(), userInfo.getToken());

    }

    @Override
    public void onFailed(String s, String s1) {
        owner.sdk.login(owner.activity, owner.sdk.jiuLiLoginCallback);
    }

    @Override
    public void onCancel() {
        owner.sdk.login(owner.activity, owner.sdk.jiuLiLoginCallback);
    }
}
