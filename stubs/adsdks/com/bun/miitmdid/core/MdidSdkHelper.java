// Stand-in for the MSA mdid 1.0.25 library's helper (third-party OAID library, not in this project).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Reads the device's OAID (the same name-based UUID of brand, model and build fingerprint that
 * every OAID reader on this device gets), hands it to the listener and answers 1008610, the
 * library's "done, result delivered" code.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String device = Build.BRAND + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        String oaid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, () -> oaid);
        return 1008610;
    }
}
