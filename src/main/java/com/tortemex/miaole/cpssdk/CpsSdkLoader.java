/*
 * Resolves the CPS SDK class named by the "SW_CPS_SDK" meta value, or a default class name when
 * that value is empty. It instantiates the class reflectively through its no-arg constructor and
 * caches the instance per class name, so later calls reuse the same object.
 */
package com.tortemex.miaole.cpssdk;

import android.text.TextUtils;

import com.tortemex.miaole.callback3.SdkHolder;
import com.tortemex.miaole.util.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * CpsSDK的加载器
 */
public class CpsSdkLoader {
    public static final Map<String, CpsSdk> sdkCache = new HashMap<>();

    public static <T extends CpsSdk> T getSdk() {
        String name = SdkConfig.getMetaValue(SdkHolder.appContext, "SW_CPS_SDK");
        if (TextUtils.isEmpty(name)) {// 未配置时使用空实现
            name = "com.alrerix.clogic.in.helper.plugin.cps.SWEmptyCpsSdkImp";
        }

        CpsSdk sdk = sdkCache.get(name);
        if (sdk == null) {
            try {
                Class<?> clazz = Class.forName(name);
                sdk = (CpsSdk) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {// 其他异常
                e.printStackTrace();
            }

            // Stores the result even when instantiation failed. A cached null does not stick,
            // because the next get returns null and loading is tried again.
            sdkCache.put(name, sdk);
        }

        return (T) sdk;
    }
}
