package com.tortemex.miaole.paystatus;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tortemex.clogic.in.task.TaskBase;
import com.tortemex.miaole.network.NetworkApi;

import java.util.List;

/**
 * Reply of ct=pay&ac=payStatus. Status 2 means paid.
 */
public class PayStatusInfo extends TaskBase {

    @SerializedName("status")
    private int status;
    @SerializedName("price")
    private String price;
    @SerializedName("paytype")
    private String payType;
    @SerializedName("paytime")
    private String payTime;
    /**
     * The ReportDelayInfo list as JSON text (sent as a string, or read as text from an array).
     */
    @SerializedName("reports")
    private String reports;

    public int getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTime() {
        return payTime;
    }

    /**
     * Parses the reports text on each call; empty or missing gives null.
     */
    public List<ReportDelayInfo> getReports() {
        if (TextUtils.isEmpty(reports)) {
            return null;
        }
        return NetworkApi.gson.fromJson(reports, new TypeToken<List<ReportDelayInfo>>() {
        }.getType());
    }
}
