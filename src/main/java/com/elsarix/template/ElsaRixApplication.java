package com.elsarix.template;

import android.app.Application;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.JiuLiAppDelegate;
import com.alrerix.clogic.out.SWAppDelegate;

public class ElsaRixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JiuLiAppDelegate.onCreate(this);
        //强制展示过《隐私协议与推荐广告协议》
        SharedPreferenceHelper.putBooleanValue(getApplicationContext(), "HadShowInfoAgree", true);
        // The channel is registered by its fully qualified class name, so renaming or moving
        // ElsaRixSdk must update this string.
        JiuLiAppDelegate.sdkDispatcher.registerSdk("lion","com.elsarix.template.ElsaRixSdk");
        SWAppDelegate.onCreate(this);
    }
}
