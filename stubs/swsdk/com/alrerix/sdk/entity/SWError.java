// Stand-in for the SW SDK's error entity (third-party sign-in/billing SDK, not in this project).
package com.alrerix.sdk.entity;

public class SWError {
    private final int code;
    private final String msg;

    public SWError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
