/*
 * Final step of fetchUserProfile when no hostId was given. It parses the InitRequest reply into
 * RebateInit2, decodes its rebateType text into a typed list with ProfileTypeToken, and reports to
 * the listener held by the TokenCallback.
 */
package com.tortemex.miaole.event;

import android.os.Bundle;

import com.tortemex.miaole.callback3.ResultCallback;
import com.tortemex.miaole.model.RebateInit2;

import java.lang.reflect.Type;

public class ProfileCallback implements ResultCallback<String> {
    public final TokenCallback tokenCallback;

    public ProfileCallback(TokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onPositive(String s) {
        RebateInit2 result;
        try {
            result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateInit2.class);
            Type type = new ProfileTypeToken(this).getType();
            result.setRebateTypeList(com.tortemex.miaole.http2.ApiRequest.gson.fromJson(result.getRebateType(), type));
            // As in fetchUserProfile, onSuccess runs inside the try, so an exception from the
            // listener also leads to onFailure with code -1000.
            if (tokenCallback.listener != null)
                tokenCallback.listener.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            if (tokenCallback.listener != null)
                tokenCallback.listener.onFailure(ApiService.createResult(tokenCallback.apiService, null));
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        if (tokenCallback.listener != null)
            tokenCallback.listener.onFailure(ApiService.createResult(tokenCallback.apiService, bundle));
    }
}
