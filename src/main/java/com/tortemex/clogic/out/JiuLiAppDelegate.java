package com.tortemex.clogic.out;

import android.app.Application;
import android.content.Context;

import com.tortemex.clogic.in.SdkDispatcher;

/**
 * Sets the SDK up from a host's own Application. It gives the same dispatcher and context as
 * JiuLiApplication, whichever of the two started the SDK.
 */
public class JiuLiAppDelegate {
    public static Context context;
    public static SdkDispatcher sdkDispatcher;

    public static void onCreate(Application application) {
        JiuLiApplication.start(application);
    }
}
