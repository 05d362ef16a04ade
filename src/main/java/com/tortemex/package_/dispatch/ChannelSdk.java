package com.tortemex.package_.dispatch;

import com.tortemex.clogic.in.SdkBridge;

/**
 * A channel adapter that SdkDispatcher loads by class name and calls as an SdkBridge.
 */
public interface ChannelSdk extends SdkBridge {
}
