/*
 * Delivers a logged-in user from the login chain to the game. In this order, it caches the user id
 * and name, calls the game's callback, shows the float window, records adult status and runs the
 * anti-addiction check. A failure is forwarded unchanged.
 */
package com.tortemex.clogic.in;

import android.os.Bundle;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;

class LoginUserCallback implements ICallback<JiuLiUser> {

    final LoginRunnable loginRunnable;

    LoginUserCallback(LoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    @Override
    public void onPositive(JiuLiUser user) {
        // With no game callback the user is dropped: nothing is cached and no float window
        // appears.
        if (null == loginRunnable.callback) {
            return;
        }

        CacheUtil.saveUserId(loginRunnable.activity, user.getUserId());
        CacheUtil.saveUserName(loginRunnable.activity, user.getUserName());
        loginRunnable.callback.onPositive(user);
        loginRunnable.sdk.showFloatWindow(loginRunnable.activity);
        // Only getAdult() == 1 records true; 0 or any other value records false.
        SdkState.getCurrentUserOrder().setLoginState(user.getAdult() == 1);
        loginRunnable.sdk.checkRealNameThenTip(loginRunnable.activity);
    }

    @Override
    public void onNegative(Bundle data) {
        if (null == loginRunnable.callback) {
            return;
        }
        loginRunnable.callback.onNegative(data);
    }
}
