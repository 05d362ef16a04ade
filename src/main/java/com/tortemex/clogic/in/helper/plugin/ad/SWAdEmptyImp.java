/*
 * Fallback plugin that does no ad work. It only logs its calls and ignores the callback. On playAd
 * it warns with a toast when the configured platform contains "jiuli".
 */
package com.tortemex.clogic.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.clogic.out.IAdCallback;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.ToastUtil;

/**
 * 广告空实现的AdImp,用于在第三方广告不可用时以避免程序崩溃
 */
public class SWAdEmptyImp implements AdPlugin {
    private static final String TAG = "SWAdEmptyImp";

    @Override
    public void init(Context context, String appId, String appKey) {
        Log.d(TAG, "init ");

    }

    @Override
    public void playAd(Activity context, String adId) {
        Log.d(TAG, "show ");
        // The toast says no ad class is configured, and it appears only for platform strings
        // containing "jiuli". Other platforms get a silent no-op.
        String platform = AdConfig.getPlatform(context);
        if (!TextUtils.isEmpty(platform) && platform.contains("jiuli")) {
            ToastUtil.show(context, "配置文件未配置广告实现类，请技术检查包配置");
        }
    }

    @Override
    public void setAdCallback(IAdCallback adCallback) {
    }
}
