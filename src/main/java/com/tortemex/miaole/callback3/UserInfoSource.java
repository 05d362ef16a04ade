/*
 * Gives an abstract read-only view of user data through nine getters, all returning String, even
 * age, which SwUser stores as an int.
 */
package com.tortemex.miaole.callback3;

public abstract class UserInfoSource {
    public abstract String getToken();

    public abstract String getUserId();

    public abstract String getTime();

    public abstract String getSign();

    public abstract String getClientStatus();

    public abstract String getUserName();

    public abstract String getAge();

    public abstract String getTimeStamp();

    public abstract String getIsNew();
}
