/*
 * Gson target for a receive reply with the moneytotal, moneysum and rebatedesc strings alongside
 * money. Each getter returns the raw string, or null when its key is absent.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

public class RebateReceive2 extends EmptyPlaceholder {

    @SerializedName("money")
    public String money;
    /**
     * moneytotal and moneysum are separate keys; the getters keep them apart and do no summing.
     */
    @SerializedName("moneytotal")
    public String moneyTotal;
    @SerializedName("moneysum")
    public String moneySum;
    @SerializedName("rebatedesc")
    public String rebateDesc;

    public String getMoney() {
        return money;
    }

    public String getMoneyTotal() {
        return moneyTotal;
    }

    public String getMoneySum() {
        return moneySum;
    }

    public String getRebateDesc() {
        return rebateDesc;
    }

    @Override
    public String toString() {
        return "RebateReceive{" +
                "money='" + money + '\'' +
                ", moneytotal='" + moneyTotal + '\'' +
                ", moneysum='" + moneySum + '\'' +
                ", rebatedesc='" + rebateDesc + '\'' +
                '}';
    }

}
