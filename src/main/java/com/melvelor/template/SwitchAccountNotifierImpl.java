/*
 * On a channel account switch, keeps the new user in tempUserInfo, marks the logout as coming from
 * the SDK, and fires the game's logout callback. The game's next login call then validates
 * tempUserInfo directly instead of opening the channel login.
 */
package com.melvelor.template;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;

class SwitchAccountNotifierImpl implements SwitchAccountNotifier {
    final NotifierSetupRunnable owner;

    SwitchAccountNotifierImpl(NotifierSetupRunnable setupRunnable) {
        owner = setupRunnable;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        owner.sdk.printStr("setSwitchAccountNotifier onSuccess ... " + Thread.currentThread().getName());
        owner.sdk.isSdkCallOnLogout = true;
        owner.sdk.tempUserInfo = userInfo;
        owner.sdk.jiuLiLogoutCallback.onPositive(null);
    }

    @Override
    public void onFailed(String s, String s1) {

    }

    @Override
    public void onCancel() {

    }
}
