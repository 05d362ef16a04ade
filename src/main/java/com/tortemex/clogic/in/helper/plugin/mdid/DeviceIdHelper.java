/*
 * Obtains the device's OAID through an OAID library reached only by reflection, so the app still
 * runs when that library is absent. registerApplication has to succeed first: it invokes the
 * library's static register(Application) and sets the shared registered flag, which getOaid checks
 * before anything else. getOaid asks the library for the ID with a dynamic proxy as its listener;
 * on success the ID is cached through CacheUtil, and on error getOaidFallback repeats the same
 * request once. Both listener outcomes, reached directly or through the fallback, call
 * ActivateFlagUtil.activate2 before the caller's callback runs.
 */
package com.tortemex.clogic.in.helper.plugin.mdid;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.ActivateFlagUtil;
import com.tortemex.miaole.common.CacheUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdHelper {
    /**
     * Static, and set only by a successful reflective register call; nothing here resets it, and
     * while it is false getOaid skips the lookup.
     */
    private static boolean registered = false;

    /**
     * 注册 DeviceIdentifier，需传入 Application
     */
    public static void registerApplication(Object app) {
        // A null app only logs, while a non-Application object is ignored silently and registered
        // stays false.
        if (app != null) {
            if (app instanceof Application) {
                try {
                    Application application = (Application) app;
                    Class<?> DeviceIdentifierClazz = Class.forName("com.github.gzuliyujiang.oaid.DeviceIdentifier");
                    // getDeclaredMethod requires register(Application) to be declared on that
                    // class itself; any lookup or invoke failure lands in the catch below and
                    // leaves registered false.
                    Method registerApp = DeviceIdentifierClazz.getDeclaredMethod("register", Application.class);
                    // The null receiver makes this a static call.
                    registerApp.invoke(null, application);
                    Log.i("jiuli-test", "DeviceIdentifierHelper: register ");
                    registered = true;
                } catch (Exception e) {
                    Log.i("jiuli-test", "DeviceIdentifierHelper: no DeviceIdentifier ");
                    e.printStackTrace();
                }
            }
        } else {
            Log.i("jiuli-test", "DeviceIdentifierHelper: application = null ");
        }

    }

    private static void callActivate(Context context) {
        ActivateFlagUtil.activate2(context);
    }

    public static void getOaid(final Context context, ICallback<String> callback) {
        // Without registration the OAID request is skipped: activation still runs, but callback is
        // not invoked on this path.
        if (!registered) {
            callActivate(context);
            return;
        }

        try {
            Log.i("jiuli-test", "DeviceIdentifierHelper: getOAID ");
            //获取DeviceID类
            Class<?> DeviceIDClazz = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
            //获取IGetter类
            Class<?> iGetterClazz = Class.forName("com.github.gzuliyujiang.oaid.IGetter");
            //创建接口实现类
            Object iGetterObj = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class<?>[]{iGetterClazz}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            final String methodName = method.getName();
                            if ("onOAIDGetComplete".equals(methodName)) {
                                // The first argument of onOAIDGetComplete is taken as the ID
                                // string, and it is cached before activation runs.
                                String oaID = (String) args[0];
                                Log.i("jiuli-test", "invoke: onOAIDGetComplete = " + oaID);
                                CacheUtil.saveOaid(context, oaID);
                                callActivate(context);
                                if (callback != null) {
                                    callback.onPositive(oaID);
                                }
                            } else if ("onOAIDGetError".equals(methodName)) {
                                Log.i("jiuli-test", "onOAIDGetError: 获取OAID/AAID失败 ");
                                // call the second method to get oaid
                                getOaidFallback(context, new ICallback<String>() {
                                    @Override
                                    public void onPositive(String result) {
                                        callActivate(context);
                                        if (callback != null) {
                                            callback.onPositive(result);
                                        }
                                    }

                                    @Override
                                    public void onNegative(Bundle bundle) {
                                        callActivate(context);
                                        if (callback != null) {
                                            callback.onNegative(new Bundle());
                                        }
                                    }
                                });
                            }
                            return null;
                        }
                    });
            // The static getOAID(Context, IGetter) is the same call the fallback makes; exceptions
            // from the lookup or the call are only printed, so neither activation nor the callback
            // runs then.
            Method getOAID = DeviceIDClazz.getDeclaredMethod("getOAID", Context.class, iGetterClazz);
            getOAID.invoke(null, context, iGetterObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A second, single attempt with the same library call; it neither checks registered nor
     * activates, leaving both to the callback from getOaid's error branch, and its error branch
     * only reports onNegative, so no further retry follows.
     */
    private static void getOaidFallback(final Context context, ICallback<String> callback) {
        try {
            Log.i("jiuli-test", "DeviceIdentifierHelper: getOAID2 ");
            //获取DeviceID类
            Class<?> DeviceIDClazz = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
            //获取IGetter类
            Class<?> iGetterClazz = Class.forName("com.github.gzuliyujiang.oaid.IGetter");
            //创建接口实现类
            Object iGetterObj = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class<?>[]{iGetterClazz}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            final String methodName = method.getName();
                            if ("onOAIDGetComplete".equals(methodName)) {
                                String oaID = (String) args[0];
                                Log.i("jiuli-test", "invoke: onOAIDGetComplete2 = " + oaID);
                                CacheUtil.saveOaid(context, oaID);
                                if (callback != null) {
                                    callback.onPositive(oaID);
                                }
                            } else if ("onOAIDGetError".equals(methodName)) {
                                Log.i("jiuli-test", "onOAIDGetError2: 获取OAID/AAID失败 ");
                                if (callback != null) {
                                    callback.onNegative(new Bundle());
                                }
                            }
                            return null;
                        }
                    });
            Method getOAID = DeviceIDClazz.getDeclaredMethod("getOAID", Context.class, iGetterClazz);
            getOAID.invoke(null, context, iGetterObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
