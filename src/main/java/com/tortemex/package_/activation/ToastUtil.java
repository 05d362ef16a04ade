/*
 * Shows a short toast but drops any request made within 1000 ms of the last toast shown, using one
 * static timestamp shared by all callers.
 */
package com.tortemex.package_.activation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Time of the last shown toast in milliseconds; 0 means none has been shown yet.
     */
    public static long lastToastTime;

    public static void showToast(Context context, String text){
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Dropped calls leave the timestamp unchanged: after a toast at t=5000, a call at t=5800
        // is ignored and one at t=6001 is shown.
        if (lastToastTime > 0) {
            if (System.currentTimeMillis() - lastToastTime <= 1000) {
                return;
            }
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
