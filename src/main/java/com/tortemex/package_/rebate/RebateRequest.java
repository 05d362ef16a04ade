/*
 * Requests rebate parameters from info/rebateParams. Only the URL is overridden, so the parameters
 * are whatever BaseRequest builds.
 */
package com.tortemex.package_.rebate;

import android.app.Activity;

import com.tortemex.package_.network.BaseRequest;

public class RebateRequest extends BaseRequest {

    public RebateRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=info&ac=rebateParams");
        return url;
    }
}
