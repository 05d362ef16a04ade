/*
 * Performs a flash login through the user/flashLogin action: the token given to the constructor is
 * kept and later added by buildParams through putIfNotEmpty under the token key.
 */
package com.tortemex.miaole.login;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 秒登接口
 */

public class FlashLoginRequest extends BaseRequest {

    private final String token;

    public FlashLoginRequest(final Activity activity, String token) {
        super(activity);
        this.token = token;
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=user&ac=flashLogin");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putIfNotEmpty("token", token);
        return params;
    }

}
