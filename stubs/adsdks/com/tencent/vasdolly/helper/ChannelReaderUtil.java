// Stand-in for the Tencent VasDolly channel reader (third-party library, not in this project).
package com.tencent.vasdolly.helper;

import android.content.Context;

/**
 * The channel is read from a channel block in the installed APK; the program's APK carries none,
 * so the answer is null, as the reader answers then.
 */
public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
