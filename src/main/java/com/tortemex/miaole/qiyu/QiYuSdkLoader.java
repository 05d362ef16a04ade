/*
 * Supplies a customer-service SDK instance by instantiating a class reflectively from its name and
 * caching it under a fixed string key. When getSdk cannot load or create its class, it falls back
 * to getEmptySdk, and both paths share one cache.
 */
package com.tortemex.miaole.qiyu;

import com.tortemex.miaole.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class QiYuSdkLoader {
    public static final Map<String, QiYuSdk> sdkCache = new HashMap<>();

    /**
     * 获取七鱼SDK的空实现
     */
    public static <T extends QiYuSdk> T getEmptySdk() {
        // This cache key differs from the class name passed to Class.forName, and only the key
        // decides cache hits.
        QiYuSdk sdk = sdkCache.get("com.alrerix.clogic.in.helper.plugin.qiyu.SWEmptyQiYuSdkImp");
        if (sdk == null) {
            try {
                Class<?> clazz = Class.forName("com.tortemex.miaole.jlpkgv.jlclsaaa");
                sdk = (QiYuSdk) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            sdkCache.put("com.alrerix.clogic.in.helper.plugin.qiyu.SWEmptyQiYuSdkImp", sdk);
        }

        return (T) sdk;
    }

    public static <T extends QiYuSdk> T getSdk() {
        QiYuSdk sdk = sdkCache.get("com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp");
        if (sdk == null) {
            try {
                Class<?> clazz = Class.forName("com.tortemex.miaole.jlpkgv.jlclsddd");
                sdk = (QiYuSdk) clazz.newInstance();
            } catch (Exception e) {
                Logger.logDebug("没有七鱼客服SDK代码");
                // Any exception during loading lands here, so the cached value becomes the empty
                // implementation, or null if that failed as well.
                sdk = getEmptySdk();
            }

            sdkCache.put("com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp", sdk);
        }

        return (T) sdk;
    }


}
