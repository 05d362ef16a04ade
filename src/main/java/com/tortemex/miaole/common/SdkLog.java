/*
 * Writes debug and error messages under one fixed tag, gated by a static switch that is on until
 * loadDebugSetting sets it from AdConfig.isDebug. Messages sent before that call are always
 * logged.
 */
package com.tortemex.miaole.common;

import android.content.Context;

public class SdkLog {

    private static final String TAG = "jl_sdk_cn";

    private static boolean enabled = true;

    public static void loadDebugSetting(Context context) {
        enabled = AdConfig.isDebug(context);
    }

    public static void debug(String debugMessage) {
        if (enabled) {
            android.util.Log.d(TAG, debugMessage);
        }
    }

    public static void error(String errorMessage) {
        if (enabled) {
            android.util.Log.e(TAG, errorMessage);
        }
    }


}
