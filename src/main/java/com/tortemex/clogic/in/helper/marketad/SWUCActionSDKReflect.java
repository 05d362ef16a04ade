/*
 * Connects an optional Gism SDK to the app's lifecycle callbacks through reflection, catching and
 * printing any missing class or method. onEvent, given an Application, builds a GismConfig from
 * AdConfig values, initializes the SDK and registers a proxy OAID callback, recording the call as
 * text in actionLog, to which onCreate appends. The first onStart or onStop sends that text once
 * through NetworkApi under "uc" with type "0". onStop and onUserChanged build register and pay
 * events and report them as types "1" and "2", and onDestroy signals app exit. The application
 * field is set only in onEvent, so onEvent must run first.
 */
package com.tortemex.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.report.AdReportRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWUCActionSDKReflect implements ActivityLifecycleListener {
    /**
     * Assigned only in onEvent; reportInitOnce, onStop and onUserChanged dereference it, so they
     * need onEvent with an Application to have run first.
     */
    private Application application;
    private String actionLog;
    private boolean reported;
    private String oaid;

    public SWUCActionSDKReflect() {
        actionLog = "";
        reported = false;
        oaid = "";
    }

    // 只上报一次初始化日志，若已获取OAID则附上
    private synchronized void reportInitOnce() {
        // Synchronized so that concurrent onStart and onStop send only one report; the flag is set
        // before sending, so a failed send is not retried.
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)) {
                // Example: a log "GismSDK.init(...);" with oaid "x" becomes "GismSDK.init(...);,
                // ucOaid=x".
                actionLog = String.format("%s, ucOaid=%s", actionLog, oaid);
            }
            NetworkApi.report(new AdReportRequest(
                    application.getApplicationContext(),
                    "uc",
                    "0",
                    actionLog
            ), null, false);
        }
    }


    @Override
    public void onEvent(Object object) {
        Log.i("SWUCActionSDKReflect", "init: call");
        if (object instanceof Application) {
            application = (Application)object;
            // These config values are read before any reflection, so they are read even when the
            // SDK classes are missing.
            String ucAdAppId = AdConfig.getUcAdAppId(application.getApplicationContext());
            String ucAdAppName = AdConfig.getUcAdAppName(application.getApplicationContext());
            String okAdId = AdConfig.getJlAdId(application.getApplicationContext());
            try {
                Class<?> gismConfigC = Class.forName("com.gism.sdk.GismConfig");
                // 1、通过 GismConfig.newBuilder(Application) 方法，返回一个构造器对象。
                Method builderM = gismConfigC.getDeclaredMethod("newBuilder",Application.class);
                Object builder = builderM.invoke(null,application);
                // 2、通过构造器设置appID、appName、appChannel
                Method appIDM = builder.getClass().getDeclaredMethod("appID",String.class);
                appIDM.invoke(builder,ucAdAppId);
                Method appNameM = builder.getClass().getDeclaredMethod("appName",String.class);
                appNameM.invoke(builder,ucAdAppName);
                Method appChannelM = builder.getClass().getDeclaredMethod("appChannel",String.class);
                // The channel is the plain ad id, with no platform prefix.
                appChannelM.invoke(builder,okAdId);
                // 3、通过构造器获取配置类对象。
                Method buildM = builder.getClass().getDeclaredMethod("build");
                Object config = buildM.invoke(builder);
                // 4、传入配置类对象，初始化SDK
                Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
                Method initM = gismSDK.getDeclaredMethod("init",gismConfigC);
                initM.invoke(null,config);


                Class<?> onOaidM = Class.forName("com.gism.sdk.callback.onOaidGetCallback");
                //动态代理
                Object oaIdOb = Proxy.newProxyInstance(SWUCActionSDKReflect.class.getClassLoader(),
                        new Class<?>[]{onOaidM},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // A single argument is taken directly as the OAID string.
                                if(args.length == 1){
                                    oaid = (String) args[0];
                                    if(TextUtils.isEmpty(oaid)){
                                        Log.i("SWUCActionSDKReflect",  "invoke: currentOaidValue is empty");
                                    }else{
                                        Log.i("SWUCActionSDKReflect",  "invoke: currentOaidValue = "+oaid);
                                    }
                                }
                                return null;
                            }
                        }
                );
                // The proxy is handed to the static getOaid; an OAID that arrives after the first
                // report is kept in the field but never sent.
                Method setOaidObserver = gismSDK.getDeclaredMethod("getOaid",onOaidM);
                setOaidObserver.invoke(null,oaIdOb);

                // Assigned only after initialization succeeds, replacing any text onCreate
                // appended earlier.
                actionLog = String.format("GismSDK.init(GismConfig.newBuilder(application).appID(ucAdAppId=%s).appName(ucAdAppName=%s).appChannel(okAdId=%s).build());",
                        ucAdAppId,
                        ucAdAppName,
                        okAdId);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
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
        try {
            // The launch line is appended only if onLaunchApp succeeded.
            Log.i("SWUCActionSDKReflect", "activateApp: call");
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Method click = gismSDK.getDeclaredMethod("onLaunchApp");
            click.invoke(null);
            actionLog = String.format("%s\nGismSDK.onLaunchApp();", actionLog);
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
        // Only logs; no SDK call is made on restart.
        Log.i("SWUCActionSDKReflect", "startApp: call");
    }

    @Override
    public void onStop(Activity activity) {
        // The init report is sent first, so on the first stop it precedes the register report; the
        // register event and its type "1" report follow on every stop.
        reportInitOnce();
        try {
            Log.i("SWUCActionSDKReflect", "registerEvent:GismSDK onEvent onRegisterEvent ");
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Class<?> gismEventBuilderC = Class.forName("com.gism.sdk.GismEventBuilder");
            Method onRegisterEventM = gismEventBuilderC.getDeclaredMethod("onRegisterEvent");
            Object gismEventBuilder = onRegisterEventM.invoke(null);
            // Unlike the config builder, the event builder's methods are found with getMethod,
            // which also finds inherited public methods.
            Method isRegisterSuccessM = gismEventBuilder.getClass().getMethod("isRegisterSuccess",boolean.class);
            isRegisterSuccessM.invoke(gismEventBuilder,true);
            Method registerTypeM = gismEventBuilder.getClass().getMethod("registerType",String.class);
            registerTypeM.invoke(gismEventBuilder,"register");
            // builder构建IGismEvent对象。
            Method buildM = gismEventBuilder.getClass().getMethod("build");
            Object gismEvent =buildM.invoke(gismEventBuilder);
            // 传入IGismEvent事件对象
            Method setNextSessionM = gismSDK.getDeclaredMethod("onEvent",Class.forName("com.gism.sdk.event.IGismEvent"));
            setNextSessionM.invoke(null,gismEvent);
            NetworkApi.report(new AdReportRequest(
                    application.getApplicationContext(),
                    "uc",
                    "1",
                    "GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(\"register\").build());"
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

    /**
     * The amount is parsed as a float: "30" becomes 30.0f and "9.9" becomes 9.9f. Null, empty or
     * unparseable input gives 0.0f, and the event is still sent.
     */
    @Override
    public void onUserChanged(String s) {
        try {
            Log.i("SWUCActionSDKReflect", "payEvent: GismSDK onEvent onPayEvent , price -> "+s);
            float amount = 0;
            try {
                if (!TextUtils.isEmpty(s)) {
                    amount = Float.parseFloat(s);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The ad id serves as the pay channel name, and the Application itself is passed as
            // the Context.
            String okAdId = AdConfig.getJlAdId(application);
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Class<?> gismEventC = Class.forName("com.gism.sdk.event.IGismEvent");
            Class<?> gismEventBuilderC = Class.forName("com.gism.sdk.GismEventBuilder");
            Method onPayEventM = gismEventBuilderC.getDeclaredMethod("onPayEvent");
            Object gismEventBuilder = onPayEventM.invoke(null);
            Method isPaySuccessM = gismEventBuilder.getClass().getMethod("isPaySuccess",boolean.class);
            isPaySuccessM.invoke(gismEventBuilder,true);
            Method payAmountM = gismEventBuilder.getClass().getMethod("payAmount",float.class);
            // The float is turned into a string and parsed back, which gives the same value: 9.9f
            // becomes "9.9" and then 9.9f again.
            payAmountM.invoke(gismEventBuilder,Float.parseFloat(String.valueOf(amount)));
            Method payProductNameM = gismEventBuilder.getClass().getMethod("payChannelName",String.class);
            payProductNameM.invoke(gismEventBuilder,okAdId);
            // builder构建IGismEvent对象。
            Method buildM = gismEventBuilder.getClass().getMethod("build");
            Object gismEvent =buildM.invoke(gismEventBuilder);
            // 传入IGismEvent事件对象
            Method setNextSessionM = gismSDK.getDeclaredMethod("onEvent",gismEventC);
            setNextSessionM.invoke(null,gismEvent);
            // A float formats with a decimal point, so input "30" is reported as "value=30.0".
            String cmdh = String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(value=%s)" +
                    ".payChannelName(okAdId=%s).build());",amount,okAdId);
            NetworkApi.report(new AdReportRequest(
                    application.getApplicationContext(),
                    "uc",
                    "2",
                    cmdh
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
        // Only logs; s is not used.
        Log.i("SWUCActionSDKReflect", "setUserUniqueID: call");
    }

    @Override
    public void onStart(Activity activity) {
        // Only sends the one-time init report; later starts do nothing.
        reportInitOnce();

    }

    @Override
    public void onDestroy(Activity activity) {
        // onExitApp is called on every activity destroy, not only the last one.
        try {
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Method exitM = gismSDK.getDeclaredMethod("onExitApp");
            exitM.invoke(null);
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
    public void onPause(Activity activity) {
        // Only logs; no SDK call is made on pause or resume.
        Log.i("SWUCActionSDKReflect", "onPause: call");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SWUCActionSDKReflect", "onResume: call");
    }
}
