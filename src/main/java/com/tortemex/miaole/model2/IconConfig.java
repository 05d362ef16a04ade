/*
 * Holds the online-parameter response that Gson fills from JSON keys such as "loginurl" and
 * "payurl". It provides read-only access to the login, center, pay, float and rebate float page
 * addresses and to the native-pay switch. No setters exist, so the values come only from
 * deserialization.
 */
package com.tortemex.miaole.model2;

import com.google.gson.annotations.SerializedName;

import com.tortemex.clogic.in.task.TaskBase;

/**
 * 在线参数返回数据
 */
public class IconConfig extends TaskBase {
    @SerializedName("loginurl")
    private String loginUrl;
    @SerializedName("centerurl")
    private String centerUrl;
    @SerializedName("payurl")
    private String payUrl;

    @SerializedName("normalcenterurl")
    private String normalCenterUrl;
    @SerializedName("normalfloaturl")
    private String normalFloatUrl;
    @SerializedName("rebatefloaturl")
    private String rebateFloatUrl;// 充值返利悬浮窗地址

    /**
     * Starts as "0" until a value is assigned.
     */
    @SerializedName("nativepay")
    private String nativePay = "0";

    public String getPayUrl() {
        return payUrl;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getRebateFloatUrl() {
        return rebateFloatUrl;
    }

    public String getNativePay() {
        return nativePay;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getNormalCenterUrl() {
        return normalCenterUrl;
    }

    @Override
    public String toString() {
        // The log label is NetParamsReturnData, not the class name, so log searches must use that
        // text.
        return "NetParamsReturnData{" +
                "loginUrl='" + loginUrl + '\'' +
                ", centerUrl='" + centerUrl + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", nativePay='" + nativePay + '\'' +
                ", normalCenterUrl='" + normalCenterUrl + '\'' +
                ", normalFloatUrl='" + normalFloatUrl + '\'' +
                ", rebateFloatUrl='" + rebateFloatUrl + '\'' +
                '}';
    }

    public String getNormalFloatUrl() {
        return normalFloatUrl;
    }
}
