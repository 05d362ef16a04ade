/*
 * Gson model with state, adult and age as ints. A key missing from the JSON leaves its field at 0.
 */
package com.tortemex.package_.realname2;

import com.google.gson.annotations.SerializedName;
import com.tortemex.package_.model.BaseModel;

public class RealNameStateInfo extends BaseModel {

    @SerializedName("state")
    public int state;

    @SerializedName("adult")
    public int adult;

    @SerializedName("age")
    public int age;

    public int getState() {
        return state;
    }

    public int getAdult() {
        return adult;
    }

    public int getAge() {
        return age;
    }
}
