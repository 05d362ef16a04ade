/*
 * Reports a user registration event using only the base parameters, sent to the common URL with
 * ct=user and ac=registerReport.
 */
package com.tortemex.miaole.registerreport;

import android.content.Context;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 *  用户注册事件上报请求
 * 
 */

public class RegisterReportRequest extends BaseRequest {

    public RegisterReportRequest(Context context) {
        super(context);
    }

    @Override
    public ParamMap buildBaseParams() {
        // Returns the base map unchanged, so the request carries only what BaseRequest supplies.
        ParamMap map =  super.buildBaseParams();
        return map;
    }

    @Override
    public String getRequestType() {
        return getCommonUrl().concat("ct=user&ac=registerReport");
    }
}
