// Stand-in for the Toutiao (Ocean Engine) AppLog SDK (third-party attribution and event-log SDK, not in this project).
package com.bytedance.applog;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Records each call the app makes (init with its app id and channel, events, the user id) in
 * calls, in order. The OAID observer gets the device's OAID (the name-based UUID of brand, model
 * and build fingerprint that every OAID reader on this device gets).
 */
public class AppLog {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        calls.add("init " + config.appId + " " + config.channel);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        String device = Build.BRAND + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        observer.onOaidLoaded(new IOaidObserver.Oaid(UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString()));
    }

    public static void onEventV3(String event) {
        calls.add(event);
    }

    public static void onEventV3(String event, JSONObject params) {
        calls.add(event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        calls.add("setUserUniqueID " + id);
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
