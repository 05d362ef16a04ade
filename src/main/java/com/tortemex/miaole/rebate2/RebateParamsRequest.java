/*
 * Requests rebate parameters with only the base parameters, sent to the common URL with ct=info
 * and ac=rebateParams.
 */
package com.tortemex.miaole.rebate2;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;

/**
 * 获取返利相关参数请求
 */
public class RebateParamsRequest extends BaseRequest {

    public RebateParamsRequest(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getRequestType() {
        return getCommonUrl().concat("ct=info&ac=rebateParams");
    }

}
