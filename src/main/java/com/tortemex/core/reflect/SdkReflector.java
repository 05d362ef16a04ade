/*
 * Loads plugin SDKs by class name at runtime, so a class that is not present yields null instead
 * of an exception. loadMdidSdk wraps instantiate with a static cache keyed by class name.
 */
package com.tortemex.core.reflect;

import android.util.Log;

import com.tortemex.core.plugin.SdkInitializer;

import java.util.HashMap;

public class SdkReflector {
    /**
     * Shared by all callers and keyed by class name. Only successful instances are stored.
     */
    public static HashMap<String,Object> sdkCache = new HashMap<>();

    // Creates an instance of the named class, or null if it cannot be loaded.
    public static <T> T instantiate(String classPath) {
        Object target = null;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(classPath);
            // Needs an accessible no-argument constructor. If that fails, clazz is set but target
            // stays null, so null is still returned.
            target = clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        }
        if (clazz == null) {
            return null;
        } else {
            return (T) target;
        }
    }

    public static SdkInitializer loadMdidSdk() {
        String mdidSdk = "com.tortemex.clogic.in.helper.plugin.mdid.SWMdidSdkImp";
        if (sdkCache.get(mdidSdk) != null) {
            return (SdkInitializer) sdkCache.get(mdidSdk);
        }
        // A failed load is not cached, so each later call retries the reflective lookup.
        SdkInitializer m = instantiate(mdidSdk);
        if (m != null) {
            sdkCache.put(mdidSdk, m);
            return m;
        } else {
            return null;
        }
    }

}
