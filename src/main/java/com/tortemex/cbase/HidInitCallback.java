/*
 * Links the hid lookup to the profile request in JLRebateSdk.rebateInit. When the lookup succeeds,
 * it stores the hid in the SDK's shared currentHid and asks ApiService for the user profile,
 * passing an InitCallback that reads this object's fields. When the lookup fails, the error goes
 * straight to the caller's callback.
 */
package com.tortemex.cbase;

import android.app.Activity;

import com.tortemex.clogic.out.v6.RebateInit;
import com.tortemex.miaole.event.ApiService;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;

class HidInitCallback implements JiuLiCallback<String> {
    HidInitCallback(JLRebateSdk sdk, Activity activity, String gameVersion, JiuLiCallback<RebateInit> userCallback, boolean calF) {
        this.sdk = sdk;
        this.activity = activity;
        this.gameVersion = gameVersion;
        this.userCallback = userCallback;
        this.calF = calF;
    }

    final JLRebateSdk sdk;
    final Activity activity;
    final String gameVersion;
    final JiuLiCallback<RebateInit> userCallback;
    /**
     * The caller's flag is kept here because the hid lookup that feeds this callback always ran
     * with false; only the follow-up profile request uses the caller's value.
     */
    final boolean calF;

    @Override
    public void onSuccess(String result) {
        // Caching the hid before the request lets later SDK calls that pass an empty hid fall back
        // to it.
        sdk.currentHid = result;
        ApiService.getInstance().fetchUserProfile(activity, result, gameVersion, new InitCallback(this), calF);
    }

    @Override
    public void onFail(JiuLiError error) {
        if (userCallback != null) userCallback.onFail(error);
    }
}
