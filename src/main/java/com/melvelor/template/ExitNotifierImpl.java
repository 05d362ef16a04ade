/*
 * Receives the channel SDK's exit result. Success closes the app through the activity of the
 * NotifierSetupRunnable that registered this handler, and failure does nothing.
 */
package com.melvelor.template;

import com.tortemex.miaole.common.AppExit;
import com.quicksdk.notifier.ExitNotifier;

class ExitNotifierImpl implements ExitNotifier {
    final NotifierSetupRunnable owner;

    ExitNotifierImpl(NotifierSetupRunnable setupRunnable) {
        owner = setupRunnable;
    }

    @Override
    public void onSuccess() {
        AppExit.exitApp(owner.activity);
    }

    @Override
    public void onFailed(String s, String s1) {

    }
}
