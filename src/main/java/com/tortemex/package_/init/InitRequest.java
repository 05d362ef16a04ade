/*
 * Describes the system init request. The base URL gets "ct=system&ac=init" appended, and the
 * parameters are exactly the base set with nothing added.
 */
package com.tortemex.package_.init;

import android.app.Activity;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class InitRequest extends BaseRequest {

    public InitRequest(Activity activity) {
        super(activity);

    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=system&ac=init");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        return params;
    }
}
