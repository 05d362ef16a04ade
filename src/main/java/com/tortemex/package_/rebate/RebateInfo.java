/*
 * Gson model with a rebate status string and an hid string, each read from its own JSON key.
 */
package com.tortemex.package_.rebate;

import com.google.gson.annotations.SerializedName;
import com.tortemex.package_.model.BaseModel;

public class RebateInfo extends BaseModel {

    @SerializedName("rebatestatus")
    public String rebateStatus;

    @SerializedName("hid")
    public String hid;

    public String getHid() {
        return hid;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }
}
