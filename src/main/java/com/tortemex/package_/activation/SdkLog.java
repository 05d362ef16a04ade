/*
 * Writes debug and error messages under one fixed tag while the static enabled switch stays true.
 */
package com.tortemex.package_.activation;

import android.util.Log;

/**
 * @类名描述 SdkLog
 */

public class SdkLog {

	public static boolean enabled = true;

	public static void debug(String log) {
		if (enabled) {
			Log.d("jl_sdk_cn", log);
		}
	}

	public static void error(String log) {
		if (enabled) {
			Log.e("jl_sdk_cn", log);
		}
	}
}
