/*
 * Describes the activation call: built from any Context, it targets the system/activate action on
 * the base URL and adds nothing beyond BaseRequest.buildParams().
 */
package com.tortemex.miaole.activation;

import android.content.Context;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 激活接口
 */

public class ActivateRequest extends BaseRequest {

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=system&ac=activate");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();

        return params;
    }

}
