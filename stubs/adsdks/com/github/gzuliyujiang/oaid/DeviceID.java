// Stand-in for the gzuliyujiang Android_CN_OAID library's OAID reader (third-party OAID library, not in this project).
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device's OAID, which a phone's vendor service derives from the device: here a name-based
 * UUID of the device's brand, model and build fingerprint, so every reader on one device gets the
 * same id.
 */
public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        String device = Build.BRAND + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        getter.onOAIDGetComplete(UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
