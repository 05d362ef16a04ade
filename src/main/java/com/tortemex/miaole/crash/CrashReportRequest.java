/*
 * Reports a crash to the system/crash action: the constructor stores the message text, and
 * buildParams adds it under the message key on top of the shared parameters from BaseRequest.
 */
package com.tortemex.miaole.crash;

import android.content.Context;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 发送崩溃信息接口
 */

public class CrashReportRequest extends BaseRequest {

    // 错误信息
    private final String crashMessage;

    public CrashReportRequest(Context context, String msg) {
        super(context);
        this.crashMessage = msg;
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=system&ac=crash");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.put("message", crashMessage);
        return params;
    }
}
