/*
 * Resolves a JiuLiQiyuSdk by class name through reflection and caches each instance in a static
 * map keyed by that name. getTargetSdk tries JiuLiQiyuSdkImp first. If that throws, it caches and
 * returns the no-op JiuLiEmptyQiYuSdkImp under the target name, so later calls skip reflection.
 */
package com.tortemex.clogic.in.helper.plugin.qiyu;

import java.util.HashMap;
import java.util.Map;

public class JiuLiQiYuImpLoader {
    /**
     * A null entry counts as a miss, so a name whose creation failed is tried again on the next
     * call.
     */
    private static final Map<String, JiuLiQiyuSdk> apiMap = new HashMap<>();

    private static <T extends JiuLiQiyuSdk> T getSwEmptyAdImp() {
        String name = "com.tortemex.clogic.in.helper.plugin.qiyu.JiuLiEmptyQiYuSdkImp";
        T admobApi = (T) apiMap.get(name);
        if (admobApi == null) {
            try {
                admobApi = (T) Class.forName(name).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If instantiation threw, null is stored and returned here.
            apiMap.put(name, admobApi);
        }
        return admobApi;
    }

    public static <T extends JiuLiQiyuSdk> T getTargetSdk() {
        String qiyuImpName = "com.tortemex.clogic.in.helper.plugin.qiyu.JiuLiQiyuSdkImp";
        T qiyuApi = (T) apiMap.get(qiyuImpName);
        if (qiyuApi == null) {
            try {
                // The cast is checked against JiuLiQiyuSdk at runtime, so a class that exists but
                // does not implement it also lands in the catch.
                qiyuApi = (T) Class.forName(qiyuImpName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                qiyuApi = getSwEmptyAdImp();
            }
            apiMap.put(qiyuImpName, qiyuApi);
        }
        return qiyuApi;
    }
}
