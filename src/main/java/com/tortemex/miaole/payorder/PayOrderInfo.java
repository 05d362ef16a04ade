package com.tortemex.miaole.payorder;

import com.google.gson.annotations.SerializedName;
import com.tortemex.miaole.orderinfo.OrderInfo2;

/**
 * Reply of ct=pay&ac=payOrder: the order reply (cno, price) plus the pay page url and the pay type.
 */
public class PayOrderInfo extends OrderInfo2 {

    @SerializedName("url")
    private String url;
    @SerializedName("paytype")
    private String payType;

    public String getUrl() {
        return url;
    }

    public String getPayType() {
        return payType;
    }
}
