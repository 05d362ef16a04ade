/*
 * Request for the SDK content endpoint: it sends the base request parameters unchanged and appends
 * the query "ct=info&ac=sdkContent" to the base URL.
 */
package com.tortemex.package_.content;

import android.app.Activity;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class ContentRequest extends BaseRequest {


    public ContentRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        return params;
    }

    @Override
    public String getRequestUrl() {
        return baseUrl().concat("ct=info&ac=sdkContent");
    }
}
