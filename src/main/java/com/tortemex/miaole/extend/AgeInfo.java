/*
 * Holds the user's age type, read from the agetype key of a Gson-parsed response and returned
 * unchanged by getAgeType().
 */
package com.tortemex.miaole.extend;

import com.google.gson.annotations.SerializedName;
import com.tortemex.clogic.in.task.TaskBase;

/**
 * 用户年龄类型信息
 */

public class AgeInfo extends TaskBase {


    // 用户年龄类型
    @SerializedName("agetype")
    private String agetype;


    public String getAgeType() {
        return agetype;
    }

}
