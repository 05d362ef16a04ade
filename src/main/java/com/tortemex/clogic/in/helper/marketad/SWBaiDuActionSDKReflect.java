/*
 * Drives the Baidu conversion-tracking SDK entirely through reflection on
 * com.baidu.mobads.action.BaiduAction, so the class loads whether or not that SDK is present; each
 * reflective failure is caught and only printed. The host first calls onEvent with the Application
 * to initialise the SDK and keep it. Later callbacks map to SDK actions: onStart logs LOGIN,
 * onStop logs REGISTER, onUserChanged logs PURCHASE with an amount, and onRestart stores the
 * activity used for the purchase weight. onStart and onStop also send a one-time activation report
 * to the app's backend, and register and purchase send their own reports tagged "baidufeed".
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

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * provide baidu sdk method call in reflect
 * 注册到后台是 active 1
 * 支付统计是 active 2
 */
public class SWBaiDuActionSDKReflect implements ActivityLifecycleListener {
    /**
     * Guards reportActivateOnce; once true, this instance sends no further activation report.
     */
    private boolean activated = false;
    /**
     * Text of the init call sent with the activation report; stays empty if init threw before the
     * format step ran.
     */
    private String initLog = "";
    /**
     * Set by onEvent and used by the activation and purchase reports, so onEvent must receive an
     * Application before onStart, onStop or onUserChanged run.
     */
    private Application application;
    /**
     * Written only by onRestart and read by onUserChanged to look up the pay weight.
     */
    private Activity activity;

    @Override
    public void onCreate(Activity activity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void onEvent(Object context) {
        // Any argument that is not an Application is ignored, leaving the SDK uninitialised and
        // the application field unchanged.
        if (context instanceof Application) {
            application = (Application) context;
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK init is called");
            try {
                String baiDuActionSetID = AdConfig.getBaiduActionSetId(application);
                String baiDuSecretKey = AdConfig.getBaiduSecretKey(application);
                Log.i("SWBaiDuActionSDKReflect", "baiDuActionSetID=" + baiDuActionSetID + ",baiDuSecretKey=***");
                // Each static method is found by its exact parameter types; if a signature
                // differs, NoSuchMethodException is caught below and the remaining setup calls are
                // skipped.
                Class cls = Class.forName("com.baidu.mobads.action.BaiduAction");
                cls.getDeclaredMethod("setPrintLog", boolean.class).invoke(null, true);
                // The set id must parse as a long; a non-numeric value throws
                // NumberFormatException, which none of the catch clauses handle, so it propagates
                // out of onEvent.
                cls.getDeclaredMethod("init", Context.class, long.class, String.class).invoke(null, application.getApplicationContext(), Long.parseLong(baiDuActionSetID), baiDuSecretKey);
                //激活间隔7天
                cls.getDeclaredMethod("setActivateInterval", Context.class, int.class).invoke(null, application, 7);
                cls.getDeclaredMethod("setPrivacyStatus", int.class).invoke(null, 0);
                cls.getDeclaredMethod("enableClip", boolean.class).invoke(null, false);
                initLog = String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)", baiDuActionSetID, baiDuSecretKey);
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

    /**
     * Synchronized, and the flag is set before the report, so concurrent onStart and onStop calls
     * produce only one type "0" report and a failed send is not retried.
     */
    private synchronized void reportActivateOnce() {
        if (!activated) {
            activated = true;
            NetworkApi.report(new AdReportRequest(application.getApplicationContext(), "baidufeed", 0 + "", initLog), null, false);
        }
    }

    @Override
    public void onError(String msg) {
        Log.i("sdk-test" , "SWBaiDuActionSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            Log.i("sdk-test" , "SWBaiDuActionSDK onRequestPermissionsResult is called");
            Class cls = Class.forName("com.baidu.mobads.action.BaiduAction");
            // Forwards the permission result to the SDK unchanged.
            cls.getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class).invoke(null, requestCode, permissions, grantResults);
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
    public void onRestart(Activity activity) {
        // Only stores the activity for onUserChanged; no SDK call is made here.
        this.activity = activity;
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK startApp is called");
    }

    @Override
    public void onStart(Activity activity) {
        // Runs before the reflective lookup, so the activation report still goes out when the SDK
        // class cannot be found.
        reportActivateOnce();
        try {
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK loginEvent is called");
            Class cls = Class.forName("com.baidu.mobads.action.BaiduAction");
            cls.getDeclaredMethod("logAction", String.class).invoke(null, "LOGIN");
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
    public void onResume(Activity activity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK onResume is called");
    }

    @Override
    public void onUserChanged(String extra) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK payEvent is called");
        try {
            // Null, empty and "0" amounts are skipped; any other text must be an integer, since a
            // NumberFormatException from parseInt is not caught.
            if (!TextUtils.isEmpty(extra) && !extra.equals("0")) {
                int paySum = Integer.parseInt(extra);
                JSONObject actionParam = new JSONObject();
                // value必须为整型（单位是分）
                actionParam.put("value", paySum * 100 * AdConfig.getBaiduPayWeights(activity));
                Class cls = Class.forName("com.baidu.mobads.action.BaiduAction");
                cls.getDeclaredMethod("logAction", String.class, JSONObject.class).invoke(null, "PURCHASE", actionParam);
                String actionLog = String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
                // Backend report type "2" carries the same JSON that was passed to the SDK.
                NetworkApi.report(new AdReportRequest(application.getApplicationContext(), "baidufeed", 2 + "", actionLog), null, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onStop(Activity activity) {
        // On the first lifecycle call this sends type "0" before the register event's type "1"
        // report.
        reportActivateOnce();
        try {
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK registerEvent is called");
            Class cls = Class.forName("com.baidu.mobads.action.BaiduAction");
            cls.getDeclaredMethod("logAction", String.class).invoke(null, "REGISTER");
            // Uses the stopping activity's context instead of the stored application, and is not
            // reached if logAction throws.
            NetworkApi.report(new AdReportRequest(activity.getApplicationContext(), "baidufeed", 1 + "", "BaiduAction.logAction(ActionType.REGISTER)"), null, false);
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
    public void onDestroy(Activity activity) {
    }
}
