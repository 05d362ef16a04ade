package com.tortemex.miaole.common;

import android.content.Context;

import com.tortemex.miaole.util.ToastUtils;

/**
 * ToastUtils' short toast (at most one a second), under the names this stack calls.
 */
public class ToastUtil extends ToastUtils {
    public static void show(Context context, String text) {
        showToast(context, text);
    }
}
