/*
 * Relays a channel logout success to the game's logout callback, and failures are ignored.
 * setLogoutCallback must have run first, because the field is used without a check.
 */
package com.melvelor.template;

import com.quicksdk.notifier.LogoutNotifier;

class LogoutNotifierImpl implements LogoutNotifier {
    final NotifierSetupRunnable owner;

    LogoutNotifierImpl(NotifierSetupRunnable setupRunnable) {
        owner = setupRunnable;
    }

    @Override
    public void onSuccess() {
        owner.sdk.jiuLiLogoutCallback.onPositive(null);
    }

    @Override
    public void onFailed(String s, String s1) {

    }
}
