/*
 * Gson target for a store receive reply with status, code and money strings, each null when its
 * key is missing. toString prints all three, including code.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

public class RebateStoreReceive2  extends EmptyPlaceholder{

    @SerializedName("status")
    public String status;
    @SerializedName("code")
    public String code;
    /**
     * Kept as a string like the other amounts here, so parse it before doing arithmetic.
     */
    @SerializedName("money")
    public String money;


    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public String toString() {
        return "RebateStoreReceive{" +
                "status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
