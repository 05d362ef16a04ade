/*
 * Launcher activity that puts a privacy-consent step in front of the splash. startSplash checks
 * the cached "isMlShowPrivace" flag and either runs the parent splash at once or shows the SDK's
 * privacy dialog. Agreeing stores true and starts the splash, and refusing stores false and exits
 * the app. When the splash stops, the activity starts the game activity named in its own
 * "JL.To.GameActivity" meta-data, records "HadShowInfoAgree" and finishes.
 */
package com.melvelor.template;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.miaole.common.AppExit;
import com.tortemex.miaole.common.CacheUtil;
import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

/**
 * 名称：默认的启动隐私政策，配置JL.To.GameActivity参数指向游戏activity，如MainActivity
 **/
public class JiuLiStarterActivity extends QuickSdkSplashActivity {
    /**
     * 获取ActivityMetaData中的String值
     */
    private String getMetaDataString(String key, String defaultValue) {
        Bundle bundle = getActivityMetaData(this.getPackageManager(), this.getComponentName());
        // The default is returned when the meta-data bundle is null (activity not found, or no
        // meta-data) or does not contain the key.
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return defaultValue;
    }

    /**
     * 获得 MetaData
     */
    private Bundle getActivityMetaData(PackageManager pm, ComponentName com_name) {
        Bundle metaData;
        try {
            // GET_META_DATA is required for ActivityInfo.metaData to be filled in; without it
            // metaData is null.
            metaData = pm.getActivityInfo(com_name, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage());
            metaData = null;
        }
        return metaData;
    }

    private void enterSplash() {
        // This calls the parent's startSplash directly, because this class overrides startSplash,
        // and calling that override from the consent callback would run the consent check again.
        super.startSplash();
    }

    private void launchGameActivity() {
        // 进入游戏activity，可在启动activity的 meta-data 配置
        Intent intent = new Intent();
        // An empty default means a missing meta-data entry skips the start below, but consent is
        // still recorded and this activity still finishes.
        String classNameString = getMetaDataString("JL.To.GameActivity", "");
        if (!TextUtils.isEmpty(classNameString)) {
            intent.setClassName(this, classNameString);

            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // 标记已同意隐私政策
        CacheUtil.saveBoolean(getApplicationContext(), "HadShowInfoAgree", true);
        // Finishing removes the launcher from the back stack, so pressing back in the game does
        // not return to the splash.
        finish();
    }

    @Override
    public void onSplashStop() {
        // When the splash ends, control passes to the game activity.
        launchGameActivity();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void startSplash() {
        // Once the flag has been stored as true, later launches go straight to the splash without
        // the dialog.
        if (CacheUtil.getBoolean(this, "isMlShowPrivace")) {
            super.startSplash();
        } else {
            // 隐私政策 同意提示
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                @Override
                public void onFailed(Object... obj) {
                    //不同意
                    CacheUtil.saveBoolean(JiuLiStarterActivity.this, "isMlShowPrivace", false);
                    // Refusing stores false, so the dialog appears again on the next launch before
                    // the app exits.
                    AppExit.exitApp(JiuLiStarterActivity.this);
                }

                @Override
                public void onSuccess(Object... obj) {
                    //同意
                    CacheUtil.saveBoolean(JiuLiStarterActivity.this, "isMlShowPrivace", true);
                    // After consent the splash starts, and it ends in onSplashStop.
                    enterSplash();
                }
            });
        }
    }
}
