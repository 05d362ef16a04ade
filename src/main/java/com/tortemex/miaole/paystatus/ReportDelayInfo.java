package com.tortemex.miaole.paystatus;

import com.google.gson.annotations.SerializedName;
import com.tortemex.clogic.in.task.TaskBase;

/**
 * One delayed pay report: the money to report and the delay before it, in seconds.
 */
public class ReportDelayInfo extends TaskBase {

    @SerializedName("money")
    private String money;
    @SerializedName("delay")
    private int delay;

    public String getMoney() {
        return money;
    }

    public int getDelay() {
        return delay;
    }
}
