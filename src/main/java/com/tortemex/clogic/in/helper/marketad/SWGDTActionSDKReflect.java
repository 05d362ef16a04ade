/*
 * Drives the Tencent GDT conversion-tracking SDK through reflection on
 * com.qq.gdt.action.GDTAction, catching and printing every reflective failure so the app keeps
 * running without that SDK. onEvent must first receive a Context, which initialises the SDK and is
 * kept for later reports. After that, onRestart logs START_APP, onStart sends a one-time
 * activation report, onStop logs REGISTER, onUserChanged logs PURCHASE and onError passes its
 * message to the SDK as the user unique id. Activation, register and purchase are also reported to
 * the app's backend under the "tencent" tag with types 0, 1 and 2.
 */
package com.tortemex.clogic.in.helper.marketad;

import android.app.Activity;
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
 * provide gdt sdk method call in reflect
 */
public class SWGDTActionSDKReflect implements ActivityLifecycleListener {
    /**
     * Guards reportActivateOnce; once true, this instance sends no further activation report.
     */
    private boolean activated = false;
    /**
     * Text of the init call sent with the activation report; stays empty if init threw first.
     */
    private String initLog = "";
    /**
     * Set by onEvent and used for the activation and purchase reports, so onEvent must run before
     * onStart, onStop or onUserChanged.
     */
    private Context context;

    @Override
    public void onCreate(Activity activity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void onEvent(Object context) {
        // Any Context is accepted here, an Activity included; the SDK init still receives its
        // application context.
        if (context instanceof Context) {
            this.context = (Context) context;
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK init is called");
            try {
                String gdtUserActionSetID = AdConfig.getGdtUserActionSetId(this.context);
                String gdtAppSecretKey = AdConfig.getGdtAppSecretKey(this.context);
                Log.i("SWGDTActionSDKReflect", "gdtUserActionSetID=" + gdtUserActionSetID + ",gdtAppSecretKey=***");
                Class cls = Class.forName("com.qq.gdt.action.GDTAction");
                cls.getDeclaredMethod("init", Context.class, String.class, String.class).invoke(null, this.context.getApplicationContext(), gdtUserActionSetID, gdtAppSecretKey);
                // Reached only when init returned normally; after any caught exception the
                // activation report carries an empty log.
                initLog = String.format(" GDTAction.init(context,gdtUserActionSetID=%s,gdtAppSecretKey=%s)", gdtUserActionSetID, gdtAppSecretKey);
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

    /**
     * Synchronized, and the flag is set before the report, so concurrent onStart and onStop calls
     * send only one type "0" report and a failed send is not retried.
     */
    private synchronized void reportActivateOnce() {
        if (!activated) {
            activated = true;
            NetworkApi.report(new AdReportRequest(context.getApplicationContext(), "tencent", 0 + "", initLog), null, false);
        }
    }

    @Override
    public void onError(String msg) {
        try {
            Log.i("sdk-test" , "SWGDTActionSDK setUserUniqueID is called, but It do nothing");
            Class cls = Class.forName("com.qq.gdt.action.GDTAction");
            // The message argument is forwarded unchanged as the SDK's user unique id; the log
            // line above it is fixed text.
            cls.getDeclaredMethod("setUserUniqueId", String.class).invoke(null, msg);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart(Activity activity) {
        try {
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK startApp is called");
            Class cls = Class.forName("com.qq.gdt.action.GDTAction");
            // START_APP is logged on every restart, and no backend report is sent for it.
            cls.getDeclaredMethod("logAction", String.class).invoke(null, "START_APP");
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
        // Sends only the activation report; no SDK action is logged here.
        reportActivateOnce();
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK onResume is called");
    }

    @Override
    public void onUserChanged(String extra) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK payEvent is called");
        try {
            // Null, empty and "0" amounts are skipped; any other text must be an integer, since a
            // NumberFormatException from parseInt is not caught.
            if (!TextUtils.isEmpty(extra) && !extra.equals("0")) {
                int paySum = Integer.parseInt(extra);
                JSONObject mobParams = new JSONObject();

                JSONObject actionParam = new JSONObject();
                // value必须为整型（单位是分）
                actionParam.put("value", paySum * 100);
                Class cls = Class.forName("com.qq.gdt.action.GDTAction");
                cls.getDeclaredMethod("logAction", String.class, JSONObject.class).invoke(null, "PURCHASE", actionParam);
                String actionLog = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
                // Uses the context saved by onEvent; backend report type "2" carries the same JSON
                // sent to the SDK.
                NetworkApi.report(new AdReportRequest(context.getApplicationContext(), "tencent", 2 + "", actionLog), null, false);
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
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onStop(Activity activity) {
        // On the first lifecycle call this sends type "0" before the register event's type "1"
        // report.
        reportActivateOnce();
        try {
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK registerEvent is called");
            Class cls = Class.forName("com.qq.gdt.action.GDTAction");
            cls.getDeclaredMethod("logAction", String.class).invoke(null, "REGISTER");
            // Uses the stopping activity's context, and is not reached if logAction throws.
            NetworkApi.report(new AdReportRequest(activity.getApplicationContext(), "tencent", 1 + "", "GDTAction.logAction(ActionType.REGISTER)"), null, false);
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
