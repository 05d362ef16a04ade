/*
 * Login information request: the API path appends the intro action to the base URL, and the
 * parameters inherited from BaseRequest are not changed.
 */
package com.tortemex.miaole.model2;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;

public class LoginRequest extends BaseRequest {
    public LoginRequest(Activity context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=intro");
    }
}
