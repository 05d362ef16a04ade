// Stand-in for the TopOn (AnyThink) ad SDK's device-info callback (third-party ad network SDK, not in this project).
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
