/*
 * First step of fetchUserProfile when no hostId was given. It receives the partner id from
 * fetchHid and continues with InitRequest, passing itself to ProfileCallback, which reads listener
 * and apiService from these fields.
 */
package com.tortemex.miaole.event;

import android.app.Activity;

import com.tortemex.miaole.http2.ApiRequest;
import com.tortemex.miaole.listener.ResultListener;
import com.tortemex.miaole.rebate3.InitRequest;
import com.tortemex.miaole.result.ApiResult;

/**
 * ApiService分步回调
 */
public class TokenCallback implements ResultListener<String> {
    public final ApiService apiService;
    public final Activity activity;
    /**
     * The empty hostId the caller passed; the request below uses the fetched hid instead of this
     * value.
     */
    public final String hostId;
    public final String userId;
    public final ResultListener listener;
    /**
     * The caller's loading flag, applied to the InitRequest, since the hid request already ran
     * with false.
     */
    public final boolean loading;

    public TokenCallback(ApiService apiService, Activity activity, String hostId, String userId, ResultListener listener, boolean loading) {
        this.apiService = apiService;
        this.activity = activity;
        this.hostId = hostId;
        this.userId = userId;
        this.listener = listener;
        this.loading = loading;
    }

    @Override
    public void onSuccess(String s) {
        // Stores the fetched hid on the service, then sends InitRequest with that hid and the userId
        // given to the constructor.
        ApiService.setHid(apiService, s);
        ApiRequest.request(new InitRequest(activity, ApiService.getHid(apiService), userId), new ProfileCallback(this), loading);
    }

    @Override
    public void onFailure(ApiResult result) {
        // A failed hid request ends the chain here, and InitRequest is never sent.
        if (listener != null) {
            listener.onFailure(result);
        }
    }
}
