/*
 * Defines the plain activation call, which sends the inherited parameters to the system
 * controller's activate action.
 */
package com.tortemex.core.activate;

import android.content.Context;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class ActivateRequest extends BaseRequest {
    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams requestParams = super.buildRequestParams();
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        // Differs from the activate-login request only in the action name appended to the base
        // URL.
        return baseUrl().concat("ct=system&ac=activate");
    }
}
