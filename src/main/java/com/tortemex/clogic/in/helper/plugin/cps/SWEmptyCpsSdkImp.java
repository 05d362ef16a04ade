/*
 * Implements CpsSdk as a no-op: every method writes one debug log line and returns, so calling it
 * has no effect beyond Logcat output. No state is kept between calls, so the methods can be called
 * in any order.
 */
package com.tortemex.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

public class SWEmptyCpsSdkImp implements CpsSdk {
    /**
     * Logcat tag used by every log line in this class, so its output can be filtered by class
     * name.
     */
    private static final String TAG = "SWEmptyCpsSdkImp";



    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init: ");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
    }

    /**
     * This overload and the next log the Application callback they correspond to rather than the
     * method name, which tells them apart from init(Activity) in Logcat.
     */
    @Override
    public void init(Object obj) {
        Log.d(TAG, "Application onCreate: ");
    }

    @Override
    public void init(Object obj, Context context) {
        Log.d(TAG, "Application attachBaseContext: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed: ");
    }

    /**
     * Each of the three role methods logs entity.toString(), so a null entity throws
     * NullPointerException here; the Activity argument is not used.
     */
    @Override
    public void sendRoleCreateData(Activity activity, JiuLiRoleEntity entity) {
        Log.d(TAG, "sendRoleCreateData: "+entity.toString());
    }

    @Override
    public void sendRoleLoginData(Activity activity, JiuLiRoleEntity entity) {
        Log.d(TAG, "sendRoleLoginData: "+entity.toString());
    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, JiuLiRoleEntity entity) {
        Log.d(TAG, "sendRoleLevelUpdateData: "+entity.toString());
    }

    @Override
    public void register(Activity activity) {
        Log.d(TAG, "register: ");
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "login: ");
    }

    /**
     * Logs only pay.toString(), so a null pay throws NullPointerException; the context, system ID,
     * goods ID and open ID are not used.
     */
    @Override
    public void sendOrder(Context context, JiuLiPay pay, String systemID, String goodsid, String openid) {
        Log.d(TAG, "order: "+pay.toString());
    }

    /**
     * Behaves like sendOrder but uses a "pay: " prefix, which keeps order and payment calls
     * distinguishable in the log.
     */
    @Override
    public void pay(Context context, JiuLiPay pay, String systemID, String goodsid, String openid) {
        Log.d(TAG, "pay: "+pay.toString());
    }

}
