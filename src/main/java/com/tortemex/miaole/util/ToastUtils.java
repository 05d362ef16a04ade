/*
 * Shows short toasts and drops any request made within one second of the last toast shown.
 */
package com.tortemex.miaole.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Time in milliseconds of the last shown toast, shared by all callers; 0 means none shown yet.
     */
    public static long lastToastTime;

    /**
     * 简单的toast 功能
     */
    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (lastToastTime > 0) {
            // A call 800 ms after the last toast is dropped without updating the time; a call at
            // 1001 ms is shown.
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
