package com.tortemex.clogic.out;

import com.google.gson.annotations.SerializedName;
import com.tortemex.miaole.callback3.SwUser;

/**
 * The logged-in user, parsed by Gson from the login replies. SwUser holds the shared JSON names
 * (rid, username, vsign, token, age, isnew, time); this adds "adult" and the remaining accessors.
 */
public class JiuLiUser extends SwUser {
    @SerializedName("adult")
    public int adult;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getIsNew() {
        return isNew;
    }

    public int getAge() {
        return age;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }
}
