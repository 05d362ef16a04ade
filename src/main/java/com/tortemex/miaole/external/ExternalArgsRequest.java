/*
 * Asks the info/externalArgs action for external arguments, passing the Activity to BaseRequest
 * and sending only the parameters that BaseRequest.buildParams() produces.
 */
package com.tortemex.miaole.external;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 外部参数接口
 */

public class ExternalArgsRequest extends BaseRequest {

    public ExternalArgsRequest(final Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=externalArgs");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        return params;
    }

}
