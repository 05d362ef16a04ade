// Stand-in for the UC (Gism) attribution SDK's event type (third-party attribution SDK, not in this project).
package com.gism.sdk.event;

public interface IGismEvent {
}
