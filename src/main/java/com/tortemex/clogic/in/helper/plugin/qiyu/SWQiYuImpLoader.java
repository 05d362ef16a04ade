/*
 * Resolves an SWQiyuSdk by reflection and caches instances in a static map keyed by fully
 * qualified class name. getTargetSdk tries SWQiyuSdkImp. On any exception it logs through SdkLog
 * and falls back to SWEmptyQiYuSdkImp from getSwEmptyAdImp, caching that under the target name so
 * later calls return it directly.
 */
package com.tortemex.clogic.in.helper.plugin.qiyu;

import com.tortemex.package_.activation.SdkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载七鱼sdk实现
 */
public class SWQiYuImpLoader {

    /**
     * Public, so other code can read or alter the cache; a null value is treated as a miss and
     * rebuilt on the next call.
     */
    public static final Map<String, SWQiyuSdk> apiMap = new HashMap<>();

    public static <T extends SWQiyuSdk> T getSwEmptyAdImp() {
        String name = "com.tortemex.clogic.in.helper.plugin.qiyu.SWEmptyQiYuSdkImp";
        T admobApi = (T) apiMap.get(name);
        // If creating the empty class fails, null is cached and returned, and the next call
        // retries.
        if (admobApi == null) {
            try {
                admobApi = (T) Class.forName(name).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            apiMap.put(name, admobApi);
        }
        return admobApi;
    }

    public static <T extends SWQiyuSdk> T getTargetSdk() {
        String qiyuImpName = "com.tortemex.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp";
        T qiyuApi = (T) apiMap.get(qiyuImpName);
        if (qiyuApi == null) {
            try {
                // The cast is checked against SWQiyuSdk at runtime, so a loadable class that does
                // not implement it also falls into the catch.
                qiyuApi = (T) Class.forName(qiyuImpName).newInstance();
            }catch (Exception e) {
                SdkLog.debug("没有七鱼客服SDK代码");
                qiyuApi = getSwEmptyAdImp();
            }
            apiMap.put(qiyuImpName, qiyuApi);
        }
        return qiyuApi;
    }

}
