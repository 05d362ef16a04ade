/*
 * Gson model for a notice, with its content text and a has-notice flag, both kept as strings.
 */
package com.tortemex.package_.notice;

import com.google.gson.annotations.SerializedName;

public class NoticeInfo {
    @SerializedName("content")
    public String content;

    @SerializedName("hasnotice")
    public String hasNotice;


    public String getContent() {
        return content;
    }

    public String getHasNotice() {
        return hasNotice;
    }
}
