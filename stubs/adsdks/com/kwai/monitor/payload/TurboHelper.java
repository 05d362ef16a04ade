// Stand-in for the Kuaishou channel reader TurboHelper (third-party SDK, not in this project).
package com.kwai.monitor.payload;

import android.content.Context;

/**
 * The channel is read from a channel block in the installed APK; the program's APK carries none,
 * so the answer is null, as the reader answers then.
 */
public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
