/*
 * Gson model for a server response that carries only a "content" string, read through its getter.
 */
package com.tortemex.package_.content;

import com.google.gson.annotations.SerializedName;
import com.tortemex.package_.model.BaseModel;

/**
 * 后台系统返回的数据类
 */
public class SdkContentSimpleData extends BaseModel {

    @SerializedName("content")
    public String content;


    public String getContent() {
        return content;
    }

}
