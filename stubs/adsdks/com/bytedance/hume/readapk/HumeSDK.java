// Stand-in for the Toutiao (Ocean Engine) channel reader HumeSDK (third-party SDK, not in this project).
package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * The channel is read from a channel block in the installed APK; the program's APK carries none,
 * so the answer is what the reader answers then ("bytedance_hume", which the app treats as no
 * channel).
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return "bytedance_hume";
    }
}
