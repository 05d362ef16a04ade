// Stand-in for the UC (Gism) attribution SDK's config (third-party attribution SDK, not in this project).
package com.gism.sdk;

import android.app.Application;

/**
 * Carries app id, name and channel to GismSDK.init, which records them; newBuilder ignores its
 * application.
 */
public class GismConfig {
    final String appId;
    final String appName;
    final String appChannel;

    GismConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        String appId;
        String appName;
        String appChannel;

        public Builder appID(String value) {
            appId = value;
            return this;
        }

        public Builder appName(String value) {
            appName = value;
            return this;
        }

        public Builder appChannel(String value) {
            appChannel = value;
            return this;
        }

        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
