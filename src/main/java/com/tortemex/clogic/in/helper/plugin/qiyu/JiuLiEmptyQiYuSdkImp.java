/*
 * Provides a do-nothing JiuLiQiyuSdk that JiuLiQiYuImpLoader creates by reflection when the target
 * implementation cannot be loaded, instantiated or cast. Each method either logs its own name
 * under TAG or does nothing.
 */
package com.tortemex.clogic.in.helper.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JiuLiEmptyQiYuSdkImp implements JiuLiQiyuSdk {
    /**
     * Log tag used by every logging method below.
     */
    private final String TAG = "JiuLiEmptyQiYuSdkImp";

    @Override
    public void init(Context context) {
        Log.i(TAG, "init: ...");
    }

    @Override
    public void logout(Context context) {
        Log.i(TAG, "logout: ");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void toggleNotification(boolean toggle) {

    }

    @Override
    public void onNewIntent(Intent intent, Activity activity) {
        Log.i(TAG, "onNewIntent: ");
    }

    @Override
    public void showCustomerServiceWindow(Context context, String custom_information) {
        Log.i(TAG, "showCustomerServiceWindow: ");
    }

    @Override
    public String getUserId() {
        // Returns the four-letter text "null", not a null reference, so callers get a non-null
        // string.
        return "null";
    }
}
