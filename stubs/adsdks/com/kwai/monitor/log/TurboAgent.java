// Stand-in for the Kuaishou attribution SDK TurboAgent (third-party attribution SDK, not in this project).
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Records init (app id, name, channel), registration, payments and app activity, in order, in
 * calls. A registered OAID listener gets the device's OAID (the name-based UUID of brand, model
 * and build fingerprint that every OAID reader on this device gets).
 */
public class TurboAgent {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void init(TurboConfig config) {
        calls.add("init " + config.appId + " " + config.appName + " " + config.appChannel);
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        String device = Build.BRAND + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        listener.OnOAIDValid(UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static void unRegisterOAIDListener() {
    }

    public static void onRegister() {
        calls.add("onRegister");
    }

    public static void onPay(double amount) {
        calls.add("onPay " + amount);
    }

    public static void onAppActive() {
        calls.add("onAppActive");
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }
}
