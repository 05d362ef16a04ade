// Stand-in for the Toutiao (Ocean Engine) AppLog SDK's init config (third-party attribution SDK, not in this project).
package com.bytedance.applog;

/**
 * Holds the app id and channel; the switches configure collection the stand-in does not do.
 */
public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setAndroidIdEnabled(boolean enable) {
    }
}
