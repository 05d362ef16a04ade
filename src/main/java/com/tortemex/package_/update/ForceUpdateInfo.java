/*
 * Gson model for a force-update reply: content text, a url, and an int force flag that stays 0
 * when its key is absent.
 */
package com.tortemex.package_.update;

import com.google.gson.annotations.SerializedName;

public class ForceUpdateInfo {

    @SerializedName("content")
    public String content;

    @SerializedName("url")
    public String url;

    @SerializedName("isforceupdate")
    public int forceUpdate;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
