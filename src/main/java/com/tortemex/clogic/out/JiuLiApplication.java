package com.tortemex.clogic.out;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tortemex.clogic.in.CrashHandler;
import com.tortemex.clogic.in.SdkDispatcher;
import com.tortemex.clogic.in.helper.marketad.ActivityLifecycleListener;
import com.tortemex.clogic.in.helper.plugin.mdid.DeviceIdHelper;
import com.tortemex.clogic.in.helper.room.JiuLiDataBaseHolder;
import com.tortemex.miaole.callback3.SdkHolder;
import com.tortemex.miaole.common.AdConfig;

/**
 * The SDK's application. Its onCreate (or JiuLiAppDelegate.onCreate from a host application) sets
 * the statics every part of the SDK reads and starts what runs from the first moment: the crash
 * guard, the order database, the attribution listener named by meta-data JL_ADSDK_NAME and the
 * OAID registration.
 */
public class JiuLiApplication extends Application {
    /**
     * The Application itself; the attribution listeners accept only an Application.
     */
    public static Context context;
    public static SdkDispatcher sdkDispatcher;
    /**
     * The attribution listener, or null when JL_ADSDK_NAME names none.
     */
    public static ActivityLifecycleListener commonAdApi;

    public JiuLiApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        start(this);
    }

    static void start(Application application) {
        context = application;
        JiuLiAppDelegate.context = application;
        SdkHolder.appContext = application;
        sdkDispatcher = new SdkDispatcher(application);
        JiuLiAppDelegate.sdkDispatcher = sdkDispatcher;
        CrashHandler.guardMainLooper();
        JiuLiDataBaseHolder.getInstance().init(application);
        String adSdkName = AdConfig.getAdSdkName(application);
        if (!TextUtils.isEmpty(adSdkName)) {
            try {
                commonAdApi = (ActivityLifecycleListener) Class.forName(
                        "com.tortemex.clogic.in.helper.marketad." + adSdkName + "Reflect").newInstance();
                commonAdApi.onEvent(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DeviceIdHelper.registerApplication(application);
    }
}
