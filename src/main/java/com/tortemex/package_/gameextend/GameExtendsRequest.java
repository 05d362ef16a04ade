/*
 * Builds the system gameExtends request. The URL is the base URL with its ct/ac pair appended. The
 * parameters are the base set after the session manager has seen them.
 */
package com.tortemex.package_.gameextend;

import android.app.Activity;

import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class GameExtendsRequest extends BaseRequest {

    public GameExtendsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=system&ac=gameExtends");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams requestParams = super.buildRequestParams();
        // setParams receives the same object that is returned, so anything it adds in place goes
        // out with the request.
        SessionManager.getInstance().setParams(requestParams);
        return requestParams;
    }
}
