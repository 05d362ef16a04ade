/*
 * Holds what a successful login hands to the game: user id, user name, signature and login time,
 * all as strings. Each field is filled through its own setter; the id, signature and time also
 * have getters.
 */
package com.tortemex.sdk.entity.response;

/**
 * 登录成功返回给游戏的数据
 */
public class ResponseLoginData {
    /** 用户id */
    private String mUid;
    /** 用户名 */
    private String mUsername;
    /** 签名 */
    private String mVsign;
    /** 登录时间 */
    private String time;

    public String getUid() {
        return mUid;
    }

    public void setmUid(String uid) {
        this.mUid = uid;
    }

    public void setmUsername(String username) {
        this.mUsername = username;
    }

    public String getVsign() {
        return mVsign;
    }

    public void setmVsign(String vsign) {
        this.mVsign = vsign;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
