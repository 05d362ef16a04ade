/*
 * Sends a login check to the user/fusionLogin action, carrying the constructor's uid, time and
 * token under the keys "uid", "vtime" and "vsign".
 */
package com.elsarix.template.task.validate_login;

import android.content.Context;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class JiuLiValidateLoginRequest extends BaseRequest {

    public JiuLiValidateLoginRequest(Context ctx, String uid, String time, String token) {
        super(ctx);
        this.uid = uid;
        this.time = time;
        this.token = token;
    }

    public String uid;
    public String time;
    public String token;

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        // Plain put is used for all three keys here, while the order request uses putNonEmpty.
        params.put("uid", uid);
        params.put("vtime", time);
        params.put("vsign", token);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return baseUrl().concat("ct=user&ac=fusionLogin");
    }
}
