/*
 * Resends an IntroRequest built from the init callback's activity through RequestHelper, and
 * passes the reply to a RetryInitCallback that holds this runnable.
 */
package com.tortemex.clogic.in;

public class InitRetryRunnable implements Runnable {

    public final InitCallback initCallback;

    public InitRetryRunnable(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void run() {
        com.tortemex.package_.network.RequestHelper.send(
                new com.tortemex.core.intro.IntroRequest(initCallback.activity),
                new RetryInitCallback(InitRetryRunnable.this)
        );
    }
}
