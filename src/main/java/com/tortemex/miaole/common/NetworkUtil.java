/*
 * Both public methods ask ConnectivityManager for the active network on each call and cache
 * nothing between calls.
 */
package com.tortemex.miaole.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network: whether one is connected, and its type name ("WIFI", "MOBILE", ...).
 */
public class NetworkUtil {

    /**
     * Returns null when the service is unavailable or no network is active, and both callers treat
     * null as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Gives an empty string, not null, when there is no active network.
        return info == null ? "" : info.getTypeName();
    }
}
