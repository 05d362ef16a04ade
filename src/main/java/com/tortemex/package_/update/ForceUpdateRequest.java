/*
 * Describes the info/forceUpdate request. Like the registration report it accepts any Context, and
 * its parameter override returns the base set unchanged.
 */
package com.tortemex.package_.update;

import android.content.Context;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class ForceUpdateRequest extends BaseRequest {


    public ForceUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=info&ac=forceUpdate");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        return super.buildRequestParams();
    }
}
