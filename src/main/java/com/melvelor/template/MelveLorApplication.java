/*
 * Application that creates a JiuLiApplication through its class loader in attachBaseContext and
 * attaches it to this app's base context by invoking Application.attach through reflection.
 * onCreate then runs that instance's onCreate, records "HadShowInfoAgree" and registers an SDK
 * class under the key "ml". Creation and attach errors are printed and skipped, and if creation
 * fails, onCreate does nothing beyond super.
 */
package com.melvelor.template;

import android.app.Application;
import android.content.Context;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.CacheUtil;
import com.quicksdk.QuickSdkApplication;

import java.lang.reflect.Method;

public class MelveLorApplication extends QuickSdkApplication {
    private JiuLiApplication jiuLiApplication;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super so that getBaseContext() returns the context passed to the attach
        // call below.
        jiuLiApplication = getJiuLiApplication(base);

        try {
            Method method = Application.class.getDeclaredMethod("attach", Context.class);
            if (method != null) {
                method.setAccessible(true);
                // If creation failed, jiuLiApplication is null; invoking the instance method then
                // throws, and the catch below absorbs it.
                method.invoke(jiuLiApplication, getBaseContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JiuLiApplication getJiuLiApplication(Context context) {
        try {
            // The instance is created only once; later calls return the stored one.
            if (jiuLiApplication == null) {
                ClassLoader loader = context.getClassLoader();
                if (loader != null) {
                    Class<?> cls = loader.loadClass(JiuLiApplication.class.getName());
                    if (cls != null) {
                        // newInstance needs a no-argument constructor. On any failure the
                        // exception is printed and null is returned.
                        jiuLiApplication = (JiuLiApplication) cls.newInstance();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jiuLiApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (jiuLiApplication != null) {
            // The SDK class is registered by name as a string, so renaming or moving that class
            // also requires changing the string.
            jiuLiApplication.onCreate();
            // 标记已同意隐私政策
            CacheUtil.saveBoolean(getApplicationContext(), "HadShowInfoAgree", true);

            // 注册咪噜渠道的 sdk 实现类
            JiuLiApplication.sdkDispatcher.registerSdk("ml", "com.melvelor.template.MelveLorSdk");
        }
    }
}
