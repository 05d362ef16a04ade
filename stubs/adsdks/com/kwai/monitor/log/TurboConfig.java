// Stand-in for the Kuaishou attribution SDK's config (third-party attribution SDK, not in this project).
package com.kwai.monitor.log;

import android.content.Context;

/**
 * Carries app id, name and channel to TurboAgent.init, which records them; create ignores its
 * context and setEnableDebug changes nothing.
 */
public class TurboConfig {
    final String appId;
    final String appName;
    final String appChannel;

    TurboConfig(TurboConfigBuilder builder) {
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
    }

    public static class TurboConfigBuilder {
        String appId;
        String appName;
        String appChannel;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String value) {
            appId = value;
            return this;
        }

        public TurboConfigBuilder setAppName(String value) {
            appName = value;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String value) {
            appChannel = value;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enable) {
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
