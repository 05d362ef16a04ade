// Stand-in for the SW SDK's init settings entity (third-party sign-in/billing SDK, not in this project).
package com.alrerix.sdk.entity;

public class SWInitEntity {
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
