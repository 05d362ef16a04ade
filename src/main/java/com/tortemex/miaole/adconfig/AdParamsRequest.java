/*
 * Requests ad parameters by appending the query ct=info&ac=advParams to the base URL from
 * BaseRequest, and sends the base parameters unchanged.
 */
package com.tortemex.miaole.adconfig;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 获取广告参数信息
 *
 */
public class AdParamsRequest extends BaseRequest {
    public AdParamsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=advParams");
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }
}
