/*
 * Connects the host's lifecycle and event callbacks to the com.kwai.monitor.log TurboAgent SDK
 * entirely through reflection, so a missing SDK class or method only produces a printed stack
 * trace. The SDK is set up once, either from onEvent when an Application arrives (which first
 * registers an OAID listener built as a dynamic proxy) or from onCreate, with the initialized flag
 * deciding whether to try. A successful setup leaves a text summary in logText, and the first
 * onStart or onStop sends a single activation AdReportRequest carrying that text plus any OAID
 * received. Resume, pause, restart and stop forward to SDK page, active and register calls, and
 * onUserChanged forwards a pay call, with stop and pay also sending their own report.
 */
package com.tortemex.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.report.AdReportRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWKuaiShouActionSDKReflect implements ActivityLifecycleListener {

    /**
     * Set inside the synchronized reportActivation and never cleared, so each instance sends at
     * most one activation report.
     */
    private boolean reported = false;
    /**
     * Stored by onCreate and used later by onUserChanged as the source of the report's application
     * context.
     */
    private Activity activity;
    /**
     * Written by the proxy listener whenever the SDK delivers a value, which may be null, and read
     * when the activation report is built. It stays empty until that callback runs.
     */
    private String oaid = "";
    /**
     * Empty until initTurboSdk succeeds. If init never succeeded, the activation report carries
     * only the OAID suffix, e.g. "" with oaid "abc" becomes ", kuaiShouOaid=abc".
     */
    private String logText = "";
    /**
     * Becomes true only after TurboAgent.init returns without exception, so a failed attempt lets
     * a later onCreate or onEvent try again.
     */
    private boolean initialized = false;

    private Application application;

    /**
     * The method is synchronized and the flag is set before sending, so concurrent onStart and
     * onStop calls cannot both send the report.
     */
    private synchronized void reportActivation(Activity activity) {
        if (!reported) {
            reported = true;

            if (!TextUtils.isEmpty(oaid)) {
                logText = String.format("%s, kuaiShouOaid=%s", logText, oaid);
            }

            // The activation report uses the code "0", payment uses "2" and registration uses "1",
            // so each report kind from this class has its own code.
            AdReportRequest adReportRequest = new AdReportRequest(activity.getApplicationContext(), "kuaishou", "0", logText);
            NetworkApi.send(adReportRequest, null, false);
        }
    }

    /**
     * Callers check initialized before calling. The whole body runs under this object's lock,
     * which also guards reportActivation.
     */
    private void initTurboSdk(Context context, Class TurboAgentClazz) {
        synchronized (this) {
            if (context == null) {
                return;
            }

            try {
                // 获取配置信息
                String ksAppId = AdConfig.getKsAppId(context);
                String ksAppName = AdConfig.getKsAppName(context);
                // The SDK channel is filled from the getJlAdId value, not from a value read
                // through the other two getters.
                String okAdId = AdConfig.getJlAdId(context);

                // 加载快手日志包的TurboConfig
                Class TurboConfigClazz = Class.forName("com.kwai.monitor.log.TurboConfig");
                // 加载快手日志包的TurboConfig类里的TurboConfigBuilder类
                Class TurboConfigBuilderClazz = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder");
                // 获取TurboConfig.TurboConfigBuilder类的create方法
                Method createMethod = TurboConfigBuilderClazz.getDeclaredMethod("create", new Class[]{Context.class});
                // 以TurboConfig.TurboConfigBuilder类的create方法来获取一个实例
                Object TurboConfigBuilder = createMethod.invoke(null, context);
                // 获取TurboConfig.TurboConfigBuilder类的setAppId，设置参数
                Method setAppIdMethod = TurboConfigBuilder.getClass().getMethod("setAppId", new Class[]{String.class});
                setAppIdMethod.invoke(TurboConfigBuilder, ksAppId);
                // 获取TurboConfig.TurboConfigBuilder类的setAppName，设置参数
                Method setAppNameMethod = TurboConfigBuilder.getClass().getMethod("setAppName", new Class[]{String.class});
                setAppNameMethod.invoke(TurboConfigBuilder, ksAppName);
                // 获取TurboConfig.TurboConfigBuilder类的setAppChannel，设置参数
                Method setAppChannelMethod = TurboConfigBuilder.getClass().getMethod("setAppChannel", new Class[]{String.class});
                setAppChannelMethod.invoke(TurboConfigBuilder, okAdId);
                // 获取TurboConfig.TurboConfigBuilder类的setEnableDebug，设置参数
                Method setEnableDebugMethod = TurboConfigBuilder.getClass().getMethod("setEnableDebug", new Class[]{boolean.class});
                // The method was looked up with the primitive boolean type, and reflection unboxes
                // Boolean.TRUE to match it.
                setEnableDebugMethod.invoke(TurboConfigBuilder, Boolean.TRUE);
                // 获取TurboConfig.TurboConfigBuilder类的build方法，获取TurboConfig对象
                Method buildMethod = TurboConfigBuilder.getClass().getMethod("build", new Class[0]);
                Object TurboConfig = buildMethod.invoke(TurboConfigBuilder, new Object[0]);

                // 获取TurboAgent类的init，并传入TurboConfig对象
                Method initMethod = TurboAgentClazz.getDeclaredMethod("init", new Class[]{TurboConfigClazz});
                initMethod.invoke(null, TurboConfig);
                // Replaces rather than appends, so logText always describes the most recent
                // successful init.
                this.logText = String.format("TurboAgent.init(" +
                                "TurboConfig.TurboConfigBuilder.create(context)\n" +
                                ".setAppId(ksAppId=%s)\n" +
                                ".setAppName(ksAppName=%s)\n" +
                                ".setAppChannel(okAdId=%s)\n" +
                                ".setEnableDebug(true)\n" +
                                ".build());"
                        , ksAppId, ksAppName, okAdId);

                Log.i("SWKuaiShouActionSDKReflect", "kuaiShouRealInit call done");
                initialized = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        Log.i("SWKuaiShouActionSDKReflect", "activateApp: call ");
        // 初始化快手监控
        if (!initialized) {
            // 如果未初始化过
            try {
                // Loading TurboAgent here means a missing SDK ends in the catch below before
                // initTurboSdk is ever entered.
                Class TurboAgentClazz = Class.forName("com.kwai.monitor.log.TurboAgent");
                // 初始化快手运营
                initTurboSdk(activity.getApplicationContext(), TurboAgentClazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvent(Object object) {
        // Any non-Application object skips all SDK work and only reaches the final log line.
        if (object instanceof Application) {
            application = (Application) object;
            // 获取快手初始化sdk
            try {
                Class<?> TURBO_AGENT_CLAZZ = Class.forName("com.kwai.monitor.log.TurboAgent");
                Class<?> OAIDListener = Class.forName("com.kwai.monitor.log.OAIDListener");
                // 创建OAIDListener
                final Object listener = Proxy.newProxyInstance(SWKuaiShouActionSDKReflect.class.getClassLoader(),
                        new Class<?>[]{OAIDListener},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // Object methods are answered locally with identity semantics, so
                                // logging or hashing the proxy never reaches the OAID branch.
                                if (method.getDeclaringClass() == Object.class) {
                                    if ("equals".equals(method.getName())) {
                                        return proxy == args[0];
                                    }
                                    if ("hashCode".equals(method.getName())) {
                                        return System.identityHashCode(proxy);
                                    }
                                    return "OAIDListener@" + Integer.toHexString(System.identityHashCode(proxy));
                                }
                                // Any other call with one String or null argument is treated as an
                                // OAID delivery, whatever the method is named.
                                if (args != null && args.length == 1 && (args[0] == null || args[0] instanceof String)) {
                                    oaid = (String) args[0];
                                    if (TextUtils.isEmpty(oaid)) {
                                        Log.i("SWKuaiShouActionSDKReflect", "invoke: currentOaidValue is empty");
                                    } else {
                                        Log.i("SWKuaiShouActionSDKReflect", "invoke: currentOaidValue = " + oaid);
                                    }
                                }
                                // Returning null suits the void listener methods this branch is
                                // meant to handle.
                                return null;
                            }
                        }
                );
                //注册快手oaid回调
                Method method = TURBO_AGENT_CLAZZ.getDeclaredMethod("registerOAIDListener", new Class[]{Context.class, OAIDListener});
                // Registration happens on every Application event, before the init attempt.
                method.invoke(null, application.getApplicationContext(), listener);

                // 尝试初始化快手运营
                if (!initialized) {
                    initTurboSdk(application.getApplicationContext(), TURBO_AGENT_CLAZZ);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Logged for every event object, whether or not it was an Application.
        Log.i("SWKuaiShouActionSDKReflect", "init: call");
    }

    @Override
    public void onError(String s) {
        Log.i("SWKuaiShouActionSDKReflect", "setUserUniqueID: call");
    }

    @Override
    public void onUserChanged(String username) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "payEvent: TurboAgent.onPay , price -> " + username);
            // Parses the argument as an integer price: "12" gives 12, while "9.9", "abc" or an
            // empty value give 0.
            int price = 0;
            try {
                if (!TextUtils.isEmpty(username)) {
                    price = Integer.parseInt(username);
                }
            } catch (Exception e) {
                price = 0;
                e.printStackTrace();
            }
            Class<?> classType = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method method = classType.getDeclaredMethod("onPay", new Class[]{Double.TYPE});
            // Converts the int to a double through its string form for the primitive double
            // parameter, e.g. 12 becomes 12.0.
            method.invoke(null, Double.parseDouble(String.valueOf(price)));
            String text = String.format("TurboAgent.onPay(value=%s);", price + "");
            // The context comes from the activity stored by onCreate, not from any argument.
            AdReportRequest adReportRequest = new AdReportRequest(activity.getApplicationContext(), "kuaishou", "2", text);
            NetworkApi.send(adReportRequest, null, false);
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
        // Each later call finds reported already true and does nothing.
        reportActivation(activity);
    }

    @Override
    public void onStop(Activity activity) {
        // Runs first, so if onStart never ran, the activation report is sent before the
        // registration report.
        reportActivation(activity);
        try {
            Log.i("SWKuaiShouActionSDKReflect", "registerEvent: TurboAgent.onRegister()");
            Class<?> classType = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method method = classType.getDeclaredMethod("onRegister");
            method.invoke(null);
            String text = "TurboAgent.onRegister();";
            AdReportRequest adReportRequest = new AdReportRequest(activity.getApplicationContext(), "kuaishou", "1", text);
            NetworkApi.send(adReportRequest, null, false);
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
            Log.i("SWKuaiShouActionSDKReflect", "onResume: TurboAgent.onPageResume()");
            Class<?> classType = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Looked up with an Activity parameter, so the current activity is passed through
            // unchanged.
            Method method = classType.getDeclaredMethod("onPageResume", new Class[]{Activity.class});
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
    public void onRestart(Activity activity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "startApp: call");
            Class<?> classType = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Calls the SDK's no-argument onAppActive whenever an activity restarts.
            Method method = classType.getDeclaredMethod("onAppActive");
            method.invoke(null);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            Class<?> classType = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Removes the OAID listener through the SDK's no-argument method each time an activity
            // is destroyed.
            classType.getDeclaredMethod("unRegisterOAIDListener").invoke(null);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "onPause: TurboAgent.onPagePause()");
            Class<?> classType = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method method = classType.getDeclaredMethod("onPagePause", new Class[]{Activity.class});
            // Paired with onResume, passing the same activity to the SDK's page-pause call.
            method.invoke(null, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
