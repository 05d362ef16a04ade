/*
 * Gson model for the init reply with four string fields, each mapped from its own JSON key: an H5
 * login link, an init status and its message, and an anti-addiction flag. Every value stays a
 * string as received, flags included, so callers compare text rather than numbers.
 */
package com.tortemex.package_.init;

import com.google.gson.annotations.SerializedName;
import com.tortemex.package_.model.BaseModel;

public class InitInfo extends BaseModel {

    @SerializedName("h5LoginLink")
    public String h5LoginLink;
    @SerializedName("initstatusmsg")
    public String initStatusMsg;
    @SerializedName("initstatus")
    public String initStatus;
    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }
}
