/*
 * Gson model that reads only the content key of a response into a read-only field.
 */
package com.tortemex.miaole.sdkcontent;

import com.google.gson.annotations.SerializedName;
import com.tortemex.clogic.in.task.TaskBase;

public class SdkContentResult extends TaskBase {

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
