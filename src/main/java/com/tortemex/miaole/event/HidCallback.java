/*
 * Second step of checkHoliday when no hostId was given. It receives the partner id from fetchHid,
 * stores it on the service, and sends StatusRequest with that id and the kept userId. The reply
 * goes to a HolidayCallback, which reads listener and apiService from this object.
 */
package com.tortemex.miaole.event;

import android.app.Activity;

import com.tortemex.miaole.http2.ApiRequest;
import com.tortemex.miaole.listener.ResultListener;
import com.tortemex.miaole.rebate3.StatusRequest;
import com.tortemex.miaole.result.ApiResult;

/**
 * ApiService分步回调
 */
public class HidCallback implements ResultListener<String> {
    public final ApiService apiService;
    public final Activity activity;
    public final String userId;
    public final ResultListener listener;

    public HidCallback(ApiService apiService, Activity activity, String userId, ResultListener listener) {
        this.apiService = apiService;
        this.activity = activity;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String s) {
        ApiService.setHid(apiService, s);
        // The loading flag is false here, since checkHoliday already gave the caller's flag to the
        // hid request.
        ApiRequest.request(new StatusRequest(activity, ApiService.getHid(apiService), userId), new HolidayCallback(this), false);
    }

    @Override
    public void onFailure(ApiResult result) {
        listener.onFailure(result);
    }
}
