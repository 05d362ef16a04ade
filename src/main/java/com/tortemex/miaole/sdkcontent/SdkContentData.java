/*
 * Gson model for a content response that maps the site and content JSON keys onto read-only
 * fields; toString prints both values.
 */
package com.tortemex.miaole.sdkcontent;

import com.google.gson.annotations.SerializedName;
import com.tortemex.clogic.in.task.TaskBase;

public class SdkContentData extends TaskBase {
    @SerializedName("site")
    private String site;
    @SerializedName("content")
    private String content;

    public String getSite() {
        return site;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
