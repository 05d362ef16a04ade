/*
 * Gson target with a single aliuser string. The field stays null when the JSON lacks that key, and
 * toString prints the raw value.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

public class RebateAuthStatus2  extends EmptyPlaceholder {

    @SerializedName("aliuser")
    public String aliUser;

    public String getAliUser() {
        return aliUser;
    }

    @Override
    public String toString() {
        return "RebateAuthStatus{" +
                "aliuser='" + aliUser + '\'' +
                '}';
    }
}
