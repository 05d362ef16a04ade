/*
 * Holds a user record that Gson fills from JSON: the keys rid, username, vsign, token, age, isnew
 * and time map to fields through @SerializedName. The getters return the fields and the setters
 * assign them directly, and toString prints all eight fields.
 */
package com.tortemex.miaole.callback3;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

public class SwUser extends EmptyPlaceholder {


    @SerializedName("rid")
    public String userId;
    @SerializedName("username")
    public String userName;
    @SerializedName("vsign")
    public String sign;
    @SerializedName("token")
    public String token;


    @SerializedName("age")
    public int age;

    @SerializedName("isnew")
    public String isNew;
    @SerializedName("time")
    public String time;
    public String clientStatus = "0";

    public void setToken(String token) {
        this.token = token;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setUserId(String rid) {
        this.userId = rid;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Ignores its argument and changes nothing, so age keeps its current value.
     */
    public void clearAge(int age) {

    }


    public void setIsNew(String isnew) {
        this.isNew = isnew;
    }

    public String getUserId() {
        return userId;
    }

    public void setSign(String vsign) {
        this.sign = vsign;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String timestamp) {
        this.time = timestamp;
    }


    @Override
    public String toString() {
        // The label reads SWUser, and all eight fields appear, including clientStatus.
        return "SWUser{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", sign='" + sign + '\'' +
                ", age=" + age +
                ", isNew='" + isNew + '\'' +
                ", token='" + token + '\'' +
                ", time='" + time + '\'' +
                ", clientstatus='" + clientStatus + '\'' +
                '}';
    }

    public void setAge(int age) {
        this.age = age;
    }
}
