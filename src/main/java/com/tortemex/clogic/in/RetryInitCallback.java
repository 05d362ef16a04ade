package com.tortemex.clogic.in;

import android.os.Bundle;

import com.tortemex.clogic.out.ICallback;

/**
 * Answer to the request InitRetryRunnable re-sends: handled as the first init answer was.
 */
class RetryInitCallback implements ICallback<String> {

    final InitRetryRunnable runnable;

    RetryInitCallback(InitRetryRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onPositive(String data) {
        runnable.initCallback.onPositive(data);
    }

    @Override
    public void onNegative(Bundle data) {
        runnable.initCallback.onNegative(data);
    }
}
