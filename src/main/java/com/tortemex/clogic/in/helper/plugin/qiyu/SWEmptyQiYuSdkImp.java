/*
 * Provides a no-op SWQiyuSdk that SWQiYuImpLoader returns when SWQiyuSdkImp cannot be created.
 * Each method only logs its name under TAG or does nothing.
 */
package com.tortemex.clogic.in.helper.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 空的七鱼实现
 */
public class SWEmptyQiYuSdkImp implements SWQiyuSdk{
    public final String TAG = "SWEmptyQiYuSdkImp";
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
    public void onNewIntent(Intent intent, Activity parent) {
        Log.i(TAG, "onNewIntent: ");
    }

    @Override
    public void showCustomerServiceWindow(Context context, String custom_information) {
        Log.i(TAG, "showCustomerServiceWindow: ");
    }

    @Override
    public String getUserId() {
        // Returns the text "null" rather than a null reference, so callers always get a string.
        return "null";
    }
}
