/*
 * Gson model for the fusion init response: each annotated field is filled from the JSON key named
 * in its @SerializedName, and the getters return the values as strings, including the status and
 * the anti-addiction switch.
 */
package com.tortemex.miaole.fusion;

import com.google.gson.annotations.SerializedName;
import com.tortemex.clogic.in.task.TaskBase;

public class FusionInitInfo extends TaskBase {

    // H5登录链接
    @SerializedName("h5LoginLink")
    private String h5LoginLink;

    // 初始化状态描述文字
    @SerializedName("initstatusmsg")
    private String initStatusMsg;

    // 初始化状态
    @SerializedName("initstatus")
    private String initStatus;

    // 实名防沉迷开关
    @SerializedName("isantiaddiction")
    private String isAntiAddiction;

    // 时间节点
    @SerializedName("timepoint")
    private String timePoint;

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    /**
     * Returns the initstatus value exactly as parsed; it stays null when the key is absent from
     * the JSON.
     */
    public String getInitStatus() {
        return initStatus;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }

    public String getTimePoint() {
        return timePoint;
    }
}
