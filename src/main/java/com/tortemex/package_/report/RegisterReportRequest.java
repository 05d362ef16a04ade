/*
 * Sends a registration report to user/registerReport with only the base parameters. It takes a
 * plain Context rather than an Activity.
 */
package com.tortemex.package_.report;

import android.content.Context;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

/**
 * 注册上报
 */
public class RegisterReportRequest extends BaseRequest {

    public RegisterReportRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=user&ac=registerReport");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        return params;
    }
}
