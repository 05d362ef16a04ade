/*
 * Gson model holding one string field, read from the "agetype" JSON key and returned by
 * getAgeType.
 */
package com.tortemex.package_.gameextend;

import com.google.gson.annotations.SerializedName;
import com.tortemex.package_.model.BaseModel;

public class GameExtendsInfo extends BaseModel {

    @SerializedName("agetype")
    public String agetype;

    public String getAgeType() {
        return agetype;
    }
}
