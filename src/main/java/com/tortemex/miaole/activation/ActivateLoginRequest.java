/*
 * Describes the activate-login call: getApiPath appends the system/activateLogin action to the
 * base URL from getUrl(), and buildParams sends only the parameters that BaseRequest builds.
 */
package com.tortemex.miaole.activation;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 激活登录接口
 */

public class ActivateLoginRequest extends BaseRequest {

    public ActivateLoginRequest(final Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=system&ac=activateLogin");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();

        return params;
    }

}
