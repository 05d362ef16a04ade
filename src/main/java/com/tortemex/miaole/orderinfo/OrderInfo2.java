/*
 * Gson response model for a placed order, extending TaskBase. Gson fills the three fields from the
 * keys named in SerializedName, and the getters expose them read-only.
 */
package com.tortemex.miaole.orderinfo;

import com.google.gson.annotations.SerializedName;
import com.tortemex.clogic.in.task.TaskBase;

/**
 * ================================================
 * Description: 下单O2
 * ================================================
 */
public class OrderInfo2 extends TaskBase {

    /**
     * Being an int, change stays 0 when the key is absent from the JSON.
     */
    @SerializedName("change")
    private int change;
    @SerializedName("price")
    private String price;
    @SerializedName("cno")
    private String cno;

    public int getChange() {
        return change;
    }

    public String getPrice() {
        return price;
    }

    public String getCno() {
        return cno;
    }
}
