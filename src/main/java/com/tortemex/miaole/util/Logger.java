/*
 * Sends debug and error messages to the Android log under one shared tag, but only while
 * debugEnabled is true.
 */
package com.tortemex.miaole.util;

import android.util.Log;

public class Logger {

    public static boolean debugEnabled = true;

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d("sw_sdk_cn", msg);
        }
    }

    public static void logError(String msg) {
        if (debugEnabled) {
            Log.e("sw_sdk_cn", msg);
        }
    }
}
