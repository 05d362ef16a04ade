/*
 * Token login request; getApiPath appends the user tokenLogin action to the base URL.
 */
package com.tortemex.miaole.token;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

public class TokenLoginTask extends BaseRequest {
    private final String username;
    private final String token;

    public TokenLoginTask(Activity context, String username, String token) {
        super(context);
        this.username = username;
        this.token = token;
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=user&ac=tokenLogin");
    }

    @Override
    protected ParamMap buildParams() {
        // Starts from the base parameter set and adds the username and token given at construction
        // through putIfNotEmpty.
        ParamMap paramMap = super.buildParams();
        paramMap.putIfNotEmpty("username", username);
        paramMap.putIfNotEmpty("token", token);
        return paramMap;
    }
}
