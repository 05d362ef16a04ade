/*
 * Defines the intro call, which sends the inherited parameters to the info controller's intro
 * action on the base URL.
 */
package com.tortemex.core.intro;

import android.app.Activity;

import com.tortemex.package_.network.BaseRequest;

public class IntroRequest extends BaseRequest {
    public IntroRequest(Activity context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return baseUrl().concat("ct=info&ac=intro");
    }
}
