/*
 * Gson model of an update notice: the content text, the download url, and the isforceupdate flag,
 * which arrives as an int rather than a boolean.
 */
package com.tortemex.miaole.update;

import com.google.gson.annotations.SerializedName;

/**
 * Description:更新内容信息
 */

public class UpdateInfo {

    // 更新内容
    @SerializedName("content")
    private String content;
    // 下载链接
    @SerializedName("url")
    private String url;
    // 是否强更
    @SerializedName("isforceupdate")
    private int forceUpdate;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 是否强更
     */
    public int getForceUpdate() {
        // Gson leaves this at 0 when the key is missing from the response.
        return forceUpdate;
    }
}
