/*
 * Wraps Result's code and message fields with getters and setters; a new instance starts at code 0
 * with an empty message.
 */
package com.tortemex.miaole.result;

/**
 * A failed request's code and error message.
 */
public class ApiResult extends Result {

    public ApiResult() {
        super(0, "");
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return message;
    }

    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }
}
