/*
 * Holds the integer code and text message of an error, such as the value JiuLiCallback.onFail
 * receives. The no-arg constructor leaves the code at 0 and the message null, which toString
 * prints as "JiuLiError[code : 0, msg : null]".
 */
package com.tortemex.sdk.entity;

/**
 * 错误信息实体类
 */
public class JiuLiError {
    /** 错误码 */
    private int mErrCode;
    /** 错误信息 */
    private String mErrMsg;

    public JiuLiError() {

    }

    public JiuLiError(int code, String msg) {
        this.mErrCode = code;
        this.mErrMsg = msg;
    }

    public int getCode() {
        return mErrCode;
    }

    public void setCode(int code) {
        this.mErrCode = code;
    }

    public String getMsg() {
        return mErrMsg;
    }

    public void setMsg(String msg) {
        this.mErrMsg = msg;
    }

    @Override
    public String toString() {
        return "JiuLiError" +
                "[code : " + mErrCode +
                ", msg : " + mErrMsg + "]";
    }
}
