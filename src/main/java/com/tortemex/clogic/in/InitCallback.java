/*
 * Receives the fusion init reply that realInit requests. A status of "0" blocks the game with a
 * dialog whose confirm exits the app. Any other status stores the config in SdkState and runs
 * platform activation and the ad API's onCreate. It then reports success to whichever of the two
 * game callbacks is set and ends with checkLoginUrlOpen. A failure is shown as a toast and passed
 * to both callbacks.
 */
package com.tortemex.clogic.in;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.ActivateFlagUtil;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.exit.CustomDialog;
import com.tortemex.miaole.fusion.FusionInitInfo;
import com.tortemex.miaole.network.NetworkApi;

class InitCallback implements ICallback<String> {

    final TorteMex sdk;

    final Activity activity;

    final ICallback callback;

    final ICallback bundleCallback;

    InitCallback(TorteMex sdk, Activity activity, ICallback callback, ICallback bundleCallback) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
        this.bundleCallback = bundleCallback;
    }

    @Override
    public void onPositive(String data) {
        Log.i("sdk-test", "AlreRix  realInitStart: onPositive ...");
        FusionInitInfo uiInfo = NetworkApi.gson.fromJson(data, FusionInitInfo.class);

        // In the blocked case neither callback is called and the config is not stored, so a later
        // init sends the request again.
        if ("0".equals(uiInfo.getInitStatus())) {

            String temp = uiInfo.getInitStatusMsg();
            // An empty or null message falls back to the default text.
            if (TextUtils.isEmpty(temp)) {
                temp = "游戏已禁止登陆";
            }

            CustomDialog customDialog = new CustomDialog(
                    activity,
                    temp,
                    "确定",
                    true,
                    new InitDialogClickListener(InitCallback.this),
                    false
            );

            customDialog.show();
            return;
        }

        // The config is stored before the callbacks run, so realInit answers later init calls from
        // it without a request. checkLoginUrlOpen, which runs last, also reads it.
        SdkState.getCurrentUserOrder().setUiConfig(uiInfo);


        if (AdConfig.getPlatform(activity.getApplicationContext()).equals("btwl") && !AdConfig.getPlatform(activity).equals("xianxian")) {
            ActivateFlagUtil.activate2(activity);
        }

        if (JiuLiApplication.commonAdApi != null && activity != null) {
            JiuLiApplication.commonAdApi.onCreate(activity);
        }

        if (callback != null) {
            this.callback.onPositive(null);
        }

        // Only h5Init sets this callback. It receives the web login link under the key
        // "h5LoginLink", the same key realInit uses for a cached config.
        if (bundleCallback != null) {
            String h5LoginLink = uiInfo.getH5LoginLink();
            Bundle bundle = new Bundle();
            bundle.putString("h5LoginLink", h5LoginLink);
            bundleCallback.onPositive(bundle);
        }

        sdk.checkLoginUrlOpen();

    }

    @Override
    public void onNegative(Bundle data) {
        Log.e("sdk-test", "初始化错误返回->" + data.toString());
        ToastUtil.show(activity, data.toString());

        if (callback != null) {
            this.callback.onNegative(data);
        }

        if (bundleCallback != null) {
            this.bundleCallback.onNegative(data);
        }

    }
}
