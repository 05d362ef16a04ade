/*
 * Links the hid lookup to the open-state check in JLRebateSdk.rebateOpenState. It caches the hid
 * it receives in the SDK's currentHid, then calls checkHoliday with an OpenStateCallback that
 * reports back through this object's userCallback. A lookup failure is forwarded unchanged.
 */
package com.tortemex.cbase;

import android.app.Activity;

import com.tortemex.miaole.event.ApiService;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;

class HidOpenStateCallback implements JiuLiCallback<String> {
    HidOpenStateCallback(JLRebateSdk sdk, Activity activity, String time, JiuLiCallback<Boolean> userCallback, boolean calF) {
        this.sdk = sdk;
        this.activity = activity;
        this.time = time;
        this.userCallback = userCallback;
        this.calF = calF;
    }

    final JLRebateSdk sdk;
    final Activity activity;
    final String time;
    final JiuLiCallback<Boolean> userCallback;
    final boolean calF;

    @Override
    public void onSuccess(String result) {
        sdk.currentHid = result;
        // The hid lookup itself ran with false, but this second request uses the flag the caller
        // gave to rebateOpenState.
        ApiService.getInstance().checkHoliday(activity, result, time, new OpenStateCallback(this), calF);
    }

    @Override
    public void onFail(JiuLiError error) {
        if (userCallback != null) userCallback.onFail(error);
    }
}
