/*
 * Connects an optional AppLog analytics library to the app's lifecycle callbacks through
 * reflection, so the app runs whether or not those classes are present; a missing class or method
 * is caught and only printed. onEvent, given an Application, builds an InitConfig, initializes
 * AppLog and registers a proxy OAID observer, and onCreate and onRestart then add text to
 * actionLog. The first onStart or onStop sends that accumulated text once through NetworkApi with
 * type "0", and appends the OAID if the observer has delivered one by then. onStop and
 * onUserChanged also fire register and purchase events and report them as types "1" and "2" each
 * time they run.
 */
package com.tortemex.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.report.AdReportRequest;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWTouTiaoActionSDKReflect implements ActivityLifecycleListener {
    private Application application;
    /**
     * Starts as JiuLiApplication.context and is replaced by the application context in onEvent; it
     * is used for initialization, the init report and the purchase report.
     */
    private Context context;
    /**
     * Readable record of the reflective calls that succeeded; it is sent only by reportInitOnce,
     * so text appended after the first report is never sent.
     */
    private String actionLog;
    private boolean reported;
    /**
     * Written by the OAID observer proxy; it stays empty until the library calls that observer.
     */
    private String oaid;

    public SWTouTiaoActionSDKReflect() {
        context = JiuLiApplication.context;
        actionLog = "";
        reported = false;
        oaid = "";
    }

    // 只上报一次初始化日志，若已获取OAID则附上
    private synchronized void reportInitOnce() {
        // The method is synchronized so that onStart and onStop arriving together cannot both pass
        // this check; the flag is set before the network call, so a failed report is not retried.
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)) {
                // Example: a log "AppLog.init(...);" with oaid "x" becomes "AppLog.init(...);,
                // ttOaid=x".
                actionLog = String.format("%s, ttOaid=%s", actionLog, oaid);
            }
            NetworkApi.report(new AdReportRequest(
                    context,
                    "jrtt",
                    "0",
                    actionLog
            ), null, false);
        }
    }

    @Override
    public void onEvent(Object object) {
        Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect init: ......");
        // Initialization runs only for an Application; any other object just produces the log line
        // above.
        if (object instanceof Application) {
            application = (Application)object;
            if (application != null) {
                context = application.getApplicationContext();
            }
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect init is called");
            try {
                Class<?> appLogInitC = Class.forName("com.bytedance.applog.InitConfig");
                String jlAdId = AdConfig.getJlAdId(context);
                // The channel joins platform and ad id with an underscore, so platform "p" and ad
                // id "12" give "p_12".
                String toutiao_channel = String.format("%s_%s", AdConfig.getPlatform(context), jlAdId);
                String toutiao_appId = AdConfig.getTouTiaoAppId(context);
                Log.i("SWTouTiaoActionSDK", String.format("toutiao_appId = %s ，toutiao_channel = %s", toutiao_appId,toutiao_channel));
                // If the library lacks a public (String, String) constructor,
                // NoSuchMethodException is caught below and nothing is initialized.
                Constructor<?> constructor = appLogInitC.getConstructor(String.class, String.class);
                Object appLogInit = constructor.newInstance(toutiao_appId, toutiao_channel);
                // All config setters run before AppLog.init, because the finished config object is
                // what init receives; the IMEI, MAC and Android ID switches are all set to false.
                appLogInitC.getMethod("setUriConfig",int.class).invoke(appLogInit,0);
                appLogInitC.getMethod("setEnablePlay",boolean.class).invoke(appLogInit,true);
                // --{可选}--是否禁用有关IMEI字段的获取
                appLogInitC.getMethod("setImeiEnable",boolean.class).invoke(appLogInit,false);
                appLogInitC.getMethod("setAutoTrackEnabled",boolean.class).invoke(appLogInit,true);
                appLogInitC.getMethod("setLogEnable",boolean.class).invoke(appLogInit,true);
                appLogInitC.getMethod("setMacEnable",boolean.class).invoke(appLogInit,false);
                appLogInitC.getMethod("setAndroidIdEnabled",boolean.class).invoke(appLogInit,false);

                Class<?> appLC = Class.forName("com.bytedance.applog.AppLog");
                // setEncryptAndCompress and init are invoked with a null receiver, so both must be
                // static on AppLog.
                Method setEncryptAndCompress = appLC.getDeclaredMethod("setEncryptAndCompress",boolean.class);
                setEncryptAndCompress.invoke(null, true);
                Method method = appLC.getDeclaredMethod("init", Context.class, appLogInitC);
                method.invoke(null, context, appLogInit);
                // The observer type is an interface implemented here by a dynamic proxy, whose
                // handler answers every method called on it.
                Class<?> onOaidC = Class.forName("com.bytedance.applog.IOaidObserver");
                //动态代理
                Object oaIdOb = Proxy.newProxyInstance(SWTouTiaoActionSDKReflect.class.getClassLoader(),
                        new Class<?>[]{onOaidC},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Only a call with exactly one argument is handled; the OAID is
                                // read from that argument's public field "id".
                                if(args.length == 1){
                                    Object object = args[0];
                                    object.getClass().getField("id").setAccessible(true);
                                    oaid = (String)object.getClass().getField("id").get(object);
                                    if(TextUtils.isEmpty(oaid)){
                                        Log.i("SWTouTiaoActionSDK",  "invoke: currentOaidValue is empty");
                                    }else{
                                        Log.i("SWTouTiaoActionSDK",  "invoke: currentOaidValue = "+oaid);
                                    }
                                }
                                // The handler returns null whatever method was called.
                                return null;
                            }
                        }
                );
                Method setOaidObserver = appLC.getDeclaredMethod("setOaidObserver",onOaidC);
                // setOaidObserver is invoked on a fresh AppLog instance, which needs an accessible
                // no-arg constructor; if the method is static, the Java reflection API ignores
                // that receiver.
                Object oaidC = appLC.newInstance();
                setOaidObserver.invoke(oaidC,oaIdOb);


                // actionLog is assigned only after every call above succeeds, and the assignment
                // replaces any text appended earlier by onCreate or onRestart.
                actionLog = String.format("AppLog.init(context, config=InitConfig(appId=%s, channel=%s));",
                        toutiao_appId,
                        toutiao_channel);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect there is no com.bytedance.applog.InitConfig exist");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Sends "active_app" through the static onEventV3; the log line is appended only if the
        // invoke succeeded.
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect activateApp is called");
            Class<?> appLC = Class.forName("com.bytedance.applog.AppLog");
            Method method = appLC.getDeclaredMethod("onEventV3", String.class);
            method.invoke(null, "active_app");
            actionLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", actionLog);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        // Same pattern as onCreate, with the event name "startApp".
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect startApp is called");
            Class<?> appLC = Class.forName("com.bytedance.applog.AppLog");
            Method method = appLC.getDeclaredMethod("onEventV3", String.class);
            method.invoke(null, "startApp");
            actionLog = String.format("%s\nAppLog.onEventV3(\"startApp\");", actionLog);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        // The init report is sent first, so on the first stop it goes out before the register
        // report; later stops send only the register report.
        reportInitOnce();
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect registerEvent is called");
            Class<?> gameReportC = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method method = gameReportC.getDeclaredMethod("onEventRegister", String.class, boolean.class);
            method.invoke(null, "acme", true);
            // This report is sent on every stop, but only when the register invoke succeeded, and
            // it uses the activity's application context rather than the context field.
            NetworkApi.report(new AdReportRequest(
                    activity.getApplicationContext(),
                    "jrtt",
                    "1",
                    "GameReportHelper.onEventRegister(\"globex\", true)"
            ), null, false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserChanged(String s) {
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect payEvent is called");
            // Integer parsing: "30" gives 30, while "9.9" throws, is caught, and leaves 0; null or
            // empty input also gives 0, and the purchase is still sent.
            int amount = 0;
            try {
                if (!TextUtils.isEmpty(s)) {
                    amount = Integer.parseInt(s);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            Class<?> gameReportC = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method method = gameReportC.getDeclaredMethod(
                    "onEventPurchase",
                    String.class,
                    String.class,
                    String.class,
                    int.class,
                    String.class,
                    String.class,
                    boolean.class,
                    int.class
            );
            // Four string parameters get empty strings, followed by the int 1, the currency mark,
            // true and the parsed amount.
            method.invoke(null,
                    "",
                    "",
                    "",
                    1,
                    "",
                    "¥", //货币
                    true,
                    amount);
            // The report carries type "2" and the amount, so input "30" gives "value=30".
            String cmdStr = String.format("GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, value=%s);", amount);
            NetworkApi.report(new AdReportRequest(
                    context,
                    "jrtt",
                    "2",
                    cmdStr
            ), null, false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String s) {
        try {
            Log.i("SWTouTiaoActionSDK", "setUserUniqueID is called");
            Class<?> appLC = Class.forName("com.bytedance.applog.AppLog");
            // s is passed through unchanged, including null or empty values.
            Method method = appLC.getDeclaredMethod("setUserUniqueID", String.class);
            method.invoke(null, s);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Activity activity) {
        // Only sends the one-time init report; later starts do nothing.
        reportInitOnce();
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        try {
            Log.i("SWTouTiaoActionSDK", "onPause is called");
            Class<?> appLC = Class.forName("com.bytedance.applog.AppLog");
            // The activity is passed as the Context to the static onPause; onResume below does the
            // same.
            Method method = appLC.getDeclaredMethod("onPause", Context.class);
            method.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        try {
            Log.i("SWTouTiaoActionSDK", "onResume is called");
            Class<?> appLC = Class.forName("com.bytedance.applog.AppLog");
            Method method = appLC.getDeclaredMethod("onResume", Context.class);
            method.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
