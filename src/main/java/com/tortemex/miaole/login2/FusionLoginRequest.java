/*
 * Defines the fusion-login request. It appends the login action to the base request URL and adds
 * uid, channelcode and token to the base parameters. All three values are captured when the
 * request is constructed and sent unchanged.
 */
package com.tortemex.miaole.login2;

import android.content.Context;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

public class FusionLoginRequest extends BaseRequest {

    String uid;
    String channelCode;
    String token;


    public FusionLoginRequest(Context context, String uid, String channelCode, String token) {
        super(context);
        this.uid = uid;
        this.channelCode = channelCode;
        this.token = token;
    }

    @Override
    public String getApiPath() {
        // Appended with no separator, so getUrl must already end where query parameters can begin.
        return getUrl().concat("ct=user&ac=fusionLogin");
    }

    @Override
    protected ParamMap buildParams() {
        // The base parameters are built first, and the three login values are added on top of
        // them.
        final ParamMap params = super.buildParams();
        params.put("uid", uid);
        params.put("channelcode", channelCode);
        params.put("token", token);
        return params;
    }
}
