/*
 * Defines the activate-login call, which sends only the inherited parameters to the system
 * controller's activateLogin action.
 */
package com.tortemex.core.activate;

import android.app.Activity;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class ActivateLoginRequest extends BaseRequest {
    public ActivateLoginRequest(Activity context) {
        super(context);
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams requestParams = super.buildRequestParams();
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        // The query is appended directly, so baseUrl() must already end with the separator that
        // comes before it.
        return baseUrl().concat("ct=system&ac=activateLogin");
    }
}
