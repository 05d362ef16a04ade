/*
 * Receives channel payment results. Only failures are acted on, logged in one line as cpOrderID,
 * message and trace. Success and cancel are not passed to the game here.
 */
package com.melvelor.template;

import com.quicksdk.notifier.PayNotifier;

class PayNotifierImpl implements PayNotifier {
    final NotifierSetupRunnable owner;

    PayNotifierImpl(NotifierSetupRunnable setupRunnable) {
        owner = setupRunnable;
    }

    @Override
    public void onSuccess(String s, String s1, String s2) {}

    @Override
    public void onFailed(String s, String s1, String s2) {
        String data = String.format("cpOrderID=%s,message=%s,trace=%s", s, s1, s2);
        owner.sdk.printStr(data);
    }

    @Override
    public void onCancel(String s) {}
}
