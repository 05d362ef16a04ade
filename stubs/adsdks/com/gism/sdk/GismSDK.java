// Stand-in for the UC (Gism) attribution SDK GismSDK (third-party attribution SDK, not in this project).
package com.gism.sdk;

import android.os.Build;

import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.IGismEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Records init (app id, name, channel), launches, events and exits, in order, in calls. getOaid
 * answers the device's OAID (the name-based UUID of brand, model and build fingerprint that every
 * OAID reader on this device gets).
 */
public class GismSDK {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void init(GismConfig config) {
        calls.add("init " + config.appId + " " + config.appName + " " + config.appChannel);
    }

    public static void getOaid(onOaidGetCallback callback) {
        String device = Build.BRAND + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        callback.onOaidGet(UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static void onLaunchApp() {
        calls.add("onLaunchApp");
    }

    public static void onEvent(IGismEvent event) {
        calls.add(event.toString());
    }

    public static void onExitApp() {
        calls.add("onExitApp");
    }
}
