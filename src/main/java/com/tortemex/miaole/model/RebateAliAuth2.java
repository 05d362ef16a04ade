/*
 * Gson target for a reply carrying a status string and a url. Both are read through getters,
 * though the public fields can still be assigned directly.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

public class RebateAliAuth2 extends EmptyPlaceholder {

    @SerializedName("status")
    public String status;
    @SerializedName("url")
    public String url;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "RebateAliAuth{" +
                "status='" + status + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
