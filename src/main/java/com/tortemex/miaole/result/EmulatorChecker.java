package com.tortemex.miaole.result;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the build's fingerprint, model, hardware and product names.
 */
public class EmulatorChecker {
    private static final EmulatorChecker instance = new EmulatorChecker();

    public static EmulatorChecker getInstance() {
        return instance;
    }

    public boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
