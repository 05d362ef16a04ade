package com.tortemex.package_.network;

import java.io.Closeable;

/**
 * The same close helper as the other network copy's; close is the name HttpSender uses for it.
 */
public class IoUtils extends com.tortemex.miaole.network.IoUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
