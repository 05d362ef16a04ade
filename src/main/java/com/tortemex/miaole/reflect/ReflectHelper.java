/*
 * Creates the mdid bridge once by reflection, from its class name, and keeps it in a static map
 * keyed by that name. Later calls return the cached object. A failed creation returns null and
 * stores nothing, so every later call tries the reflection again. createInstance logs
 * class-loading and instantiation errors instead of throwing them.
 */
package com.tortemex.miaole.reflect;

import android.util.Log;

import com.tortemex.clogic.in.helper.plugin.mdid.MdidSdkBridge;

import java.util.HashMap;

public class ReflectHelper {
    private static HashMap<String, Object> cache = new HashMap<>();

    public static MdidSdkBridge getMdidSdk() {

        if (cache.get("com.tortemex.clogic.in.helper.plugin.mdid.SWMdidSdkImp") != null) {
            return (MdidSdkBridge) cache.get("com.tortemex.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        }

        MdidSdkBridge sdk = createInstance("com.tortemex.clogic.in.helper.plugin.mdid.SWMdidSdkImp");

        if (sdk == null) {
            return null;
        }

        cache.put("com.tortemex.clogic.in.helper.plugin.mdid.SWMdidSdkImp", sdk);

        return sdk;
    }


    private static <T> T createInstance(String className) {
        Class cls = null;
        T sdk = null;

        try {
            cls = Class.forName(className);
            // newInstance needs an accessible no-argument constructor; otherwise one of the caught
            // exceptions is logged and sdk stays null.
            sdk = (T) cls.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        }

        // cls is null only when the class was not found. A class that loads but fails to
        // instantiate falls through and returns the still-null sdk.
        if (cls == null) {
            return null;
        }

        return sdk;
    }

}
