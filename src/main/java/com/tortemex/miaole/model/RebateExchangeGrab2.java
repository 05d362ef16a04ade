/*
 * Gson target holding only the show and status strings of an exchange grab reply, both exposed
 * through getters.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

public class RebateExchangeGrab2  extends EmptyPlaceholder {

    @SerializedName("show")
    public String show;
    @SerializedName("status")
    public String status;

    public String getShow() {
        return show;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Lists status before show, the reverse of the field order.
        return "RebateExchangeGrab{" +
                ", status='" + status + '\'' +
                ", show='" + show + '\'' +
                '}';
    }
}
