// Stand-in for QuickSDK's channel configuration API (third-party sign-in/billing SDK, not in this project).
package com.quicksdk;

/**
 * The stand-in is packaged for no channel: it has no extras configuration and channel type 0.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public String getExtrasConfig(String key) {
        return null;
    }

    public int getChannelType() {
        return 0;
    }
}
