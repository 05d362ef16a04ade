/*
 * Gson model for a server response that carries a "site" string and a "content" string, mapped
 * from those JSON keys and read back through plain getters.
 */
package com.tortemex.package_.content;

import com.google.gson.annotations.SerializedName;
import com.tortemex.package_.model.BaseModel;

/**
 * 后台系统返回的数据类
 */
public class SdkContentData extends BaseModel {

    @SerializedName("site")
    public String site;

    @SerializedName("content")
    public String content;



    public String getSite() {
        return site;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Log output is labelled SdkContentInnerData, so search for that name rather than the
        // class name.
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
