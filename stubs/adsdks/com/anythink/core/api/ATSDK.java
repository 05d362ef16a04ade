// Stand-in for the TopOn (AnyThink) ad SDK's entry class (third-party ad network SDK, not in this project).
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;

/**
 * Keeps what init and setChannel were given; ATRewardVideoAd loads only after init.
 */
public class ATSDK {
    static String appId;
    static String appKey;
    static String channel;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "standin-1.0";
    }

    public static void integrationChecking(Context context) {
    }

    /**
     * Answers the device facts TopOn's test mode shows.
     */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo(String.format("{\"brand\":\"%s\",\"model\":\"%s\",\"package\":\"%s\"}",
                Build.BRAND, Build.MODEL, context.getPackageName()));
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static boolean isInited() {
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }
}
