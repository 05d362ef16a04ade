// Stand-in for the UC (Gism) attribution SDK's event builder (third-party attribution SDK, not in this project).
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

/**
 * Builds a register or pay event; the built event's text lists what was set.
 */
public class GismEventBuilder {
    private final StringBuilder text;

    private GismEventBuilder(String name) {
        text = new StringBuilder(name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        text.append(" success=").append(success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        text.append(" type=").append(type);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        text.append(" success=").append(success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        text.append(" amount=").append(amount);
        return this;
    }

    public GismEventBuilder payChannelName(String channel) {
        text.append(" channel=").append(channel);
        return this;
    }

    public IGismEvent build() {
        String event = text.toString();
        return new IGismEvent() {
            @Override
            public String toString() {
                return event;
            }
        };
    }
}
