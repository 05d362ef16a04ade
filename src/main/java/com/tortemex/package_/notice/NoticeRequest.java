/*
 * Describes the info notice request. The base URL gets "ct=info&ac=notice" appended, and the base
 * parameters are sent unchanged.
 */
package com.tortemex.package_.notice;

import android.app.Activity;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class NoticeRequest extends BaseRequest {

    public NoticeRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=info&ac=notice");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        return params;
    }
}
