/*
 * Gson target for an exchange reply with money, status, show and moneysum, all kept as strings.
 * Nothing is parsed here, so callers doing arithmetic must handle null (key absent) and
 * non-numeric text themselves.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

public class RebateExchange2  extends EmptyPlaceholder {

    @SerializedName("money")
    public String money;
    @SerializedName("status")
    public String status;
    @SerializedName("show")
    public String show;
    /**
     * The JSON key is lower-case moneysum, while the field is camel case.
     */
    @SerializedName("moneysum")
    public String moneySum;

    public String getMoney() {
        return money;
    }

    public String getShow() {
        return show;
    }

    public String getMoneySum() {
        return moneySum;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "RebateExchange{" +
                "money='" + money + '\'' +
                ", status='" + status + '\'' +
                ", show='" + show + '\'' +
                ", moneysum='" + moneySum + '\'' +
                '}';
    }
}
