/*
 * Picks the ad backend named by the app's JL_AD_SDK meta value and builds it by reflection through
 * its no-argument constructor. It caches one instance per class name in a static map. When the
 * value is empty or the class can't be built, it hands back the SWAdEmptyImp fallback, so callers
 * get a plugin object in those cases too.
 */
package com.tortemex.clogic.in.helper.plugin.ad;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class AdPluginFactory {

    /**
     * Keyed by fully qualified class name, so each entry is created once and reused on later
     * calls.
     */
    private static final Map<String, AdPlugin> instances = new HashMap<>();

    private static final String emptyAdImpClz = SWAdEmptyImp.class.getName();

    private static <T extends AdPlugin> T loadEmptyAdImp() {
        AdPlugin instance = instances.get(emptyAdImpClz);
        if (instance == null) {
            try {
                Class<?> clz = Class.forName(emptyAdImpClz);
                Object clzInstance = clz.newInstance();
                instance = (AdPlugin) clzInstance;
            } catch (Exception e) {
                e.printStackTrace();
            }
            instances.put(emptyAdImpClz, instance);
        }
        return (T) instance;
    }

    public static <T extends AdPlugin> T getAdImp() {
        Context context = JiuLiApplication.context;
        String adClz = AdConfig.readMetaValue(context, "JL_AD_SDK");
        if (TextUtils.isEmpty(adClz)) {
            // An empty or missing meta value falls back to the no-op implementation.
            adClz = emptyAdImpClz;
        }
        AdPlugin instance = instances.get(adClz);
        if (instance == null) {
            try {
                Class<?> clz = Class.forName(adClz);
                Object clzInstance = clz.newInstance();
                instance = (AdPlugin) clzInstance;
            } catch (Exception e) {
                e.printStackTrace();
                instance = loadEmptyAdImp();
            }
            // The result is cached under the requested name, including the fallback after a
            // failure, so that class is not tried again.
            instances.put(adClz, instance);
        }
        return (T) instance;
    }

}
