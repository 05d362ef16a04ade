/*
 * Contract resolved by JiuLiQiYuImpLoader: init and logout take a Context, lifecycle hooks take
 * the Activity, and getUserId returns a string.
 */
package com.tortemex.clogic.in.helper.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface JiuLiQiyuSdk {
    void init(Context context);

    void logout(Context context);

    void onDestroy(Activity activity);

    void toggleNotification(boolean toggle);

    void onNewIntent(Intent intent, Activity parent);

    void showCustomerServiceWindow(Context context, String custom_information);

    String getUserId();
}
