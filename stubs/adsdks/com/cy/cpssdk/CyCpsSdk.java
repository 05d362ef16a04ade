// Stand-in for the CY CPS reporting SDK CyCpsSdk (third-party CPS reporting SDK, not in this project).
package com.cy.cpssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.cpssdk.bean.CyCpsSdkGameLogBean;
import com.cy.cpssdk.bean.CyCpsSdkPayLogBean;
import com.cy.cpssdk.bean.HttpResBean;
import com.cy.cpssdk.utils.CyCpsSdkCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each log (login, role, order, pay) in logs, in order, and answers it: code 0 when the log
 * names the account (openId), else 1001 "openId is empty". The lifecycle hooks have nothing to do.
 */
public class CyCpsSdk {
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    private static void log(String text, String openId, CyCpsSdkCallbackListener listener) {
        logs.add(text);
        boolean named = openId != null && !openId.isEmpty();
        listener.onResult(named ? new HttpResBean(0, "ok") : new HttpResBean(1001, "openId is empty"));
    }

    public static void loginLog(String openId, CyCpsSdkCallbackListener listener) {
        log("login openId=" + openId, openId, listener);
    }

    public static void gameLog(CyCpsSdkGameLogBean bean, CyCpsSdkCallbackListener listener) {
        log("game " + bean, bean.openId, listener);
    }

    public static void orderLog(CyCpsSdkPayLogBean bean, CyCpsSdkCallbackListener listener) {
        log("order " + bean, bean.openId, listener);
    }

    public static void payLog(CyCpsSdkPayLogBean bean, CyCpsSdkCallbackListener listener) {
        log("pay " + bean, bean.openId, listener);
    }

    public static void appCreate(Context context) {
    }

    public static void activityCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
