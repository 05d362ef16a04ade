/*
 * Holds the server's address configuration, mapped from JSON by Gson through the SerializedName
 * keys. It covers the center, login and pay URLs, the normal and rebate floating-window URLs, and
 * the native-pay switch. All values are strings, read either through getters or directly from the
 * public fields.
 */
package com.tortemex.core.intro;

import com.google.gson.annotations.SerializedName;
import com.tortemex.core.model.BaseModel;

public class NetParamsReturnData extends BaseModel {

    @SerializedName("centerurl")
    public String centerUrl;
    /**
     * 登录域名
     */
    @SerializedName("loginurl")
    public String loginUrl;
    /**
     * 充值域名
     */
    @SerializedName("payurl")
    public String payUrl;
    @SerializedName(value = "normalcenterurl")
    public String normalCenterUrl;
    @SerializedName(value = "normalfloaturl")
    public String normalFloatUrl;
    @SerializedName(value = "rebatefloaturl")
    public String rebateFloatUrl;

    /**
     * 是否使用原生充值
     */
    @SerializedName(value = "nativepay")
    public String nativePay = "0";

    public String getCenterUrl() {
        return centerUrl;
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
        // Lists all seven fields. This is the only place inside the class that reads
        // normalFloatUrl and rebateFloatUrl.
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

    public String getPayUrl() {
        return payUrl;
    }
}
