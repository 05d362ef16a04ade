/*
 * Handles the login-entry reply that TokenLoginRunnable requests. The parsed IconConfig is stored
 * as the order's cps config. The flow then either offers auto-login with the cached name and token
 * or opens the web or one-key login. The activity and TorteMex instance are read through
 * tokenLoginRunnable.loginRunnable, so this callback only works inside the chain that
 * LoginRunnable starts.
 */
package com.tortemex.clogic.in;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.model2.IconConfig;
import com.tortemex.miaole.exit.AutoLoginDialog;
import com.tortemex.miaole.network.NetworkApi;

class H5UrlCallback implements ICallback<String> {

    final TokenLoginRunnable tokenLoginRunnable;

    H5UrlCallback(TokenLoginRunnable tokenLoginRunnable) {
        this.tokenLoginRunnable = tokenLoginRunnable;
    }

    @Override
    public void onPositive(String data) {
        IconConfig iconConfig = NetworkApi.gson.fromJson(data, IconConfig.class);
        // A null parse result stops here and opens no login screen.
        if (iconConfig != null) {
            SdkLog.debug("入口地址信息: " + iconConfig.toString());
            SdkState.getCurrentUserOrder().setCpsConfig(iconConfig);
            // This bundle is built before the branch but only used when no cached credentials
            // exist. The auto-login path does not use it.
            Bundle url_map = new Bundle();
            url_map.putString("LoginUrl", iconConfig.getLoginUrl());
            url_map.putString("UserCenterUrl", iconConfig.getCenterUrl());
            url_map.putString("PayCenterUrl", iconConfig.getPayUrl());
            Activity activity = tokenLoginRunnable.loginRunnable.activity;
            String name = CacheUtil.getString(activity, "SwFlashLoginName");
            String flashLoginToken = CacheUtil.getString(activity, "SwFlashLoginToken");
            // Both the name and the token must be non-empty. If either is missing, for example on
            // a launch with nothing cached, the flow goes straight to startH5OrOneKeyLogin.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(flashLoginToken)) {
                AutoLoginDialog autoLoginDialog = new AutoLoginDialog(activity, name, new TokenLoginCallback(this, name, flashLoginToken));
                autoLoginDialog.show();
                return;
            }
            TorteMex sdk = tokenLoginRunnable.loginRunnable.sdk;
            sdk.startH5OrOneKeyLogin(url_map, tokenLoginRunnable.loginRunnable.activity);
        }
    }

    /**
     * A failed request ends the flow here, so the game's login callback is not called.
     */
    @Override
    public void onNegative(Bundle data) {

    }
}
