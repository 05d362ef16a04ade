package com.tortemex.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes the game's lifecycle, role, register, login, order and pay events to the CPS reporting
 * plugin: the class named by the meta-data "JL_CPS_SDK", else SWEmptyCpsSdkImp.
 */
public class CpsManager {

    private static final CpsManager instance = new CpsManager();

    /**
     * Cache keyed by class name, so repeated calls reach the same plugin object.
     */
    private static final Map<String, CpsSdk> instances = new HashMap<>();

    private static final String emptyCpsImpClz = SWEmptyCpsSdkImp.class.getName();

    public static CpsManager getInstance() {
        return instance;
    }

    /**
     * Chosen the way AdPluginFactory chooses: if the meta value is empty or unreadable, or the
     * class cannot be created as a CpsSdk, the empty implementation is used, and that answer is
     * cached under the requested name.
     */
    static CpsSdk getCpsSdk() {
        String cpsClz = null;
        try {
            cpsClz = AdConfig.readMetaValue(JiuLiApplication.context, "JL_CPS_SDK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(cpsClz)) {
            cpsClz = emptyCpsImpClz;
        }
        CpsSdk sdk = instances.get(cpsClz);
        if (sdk == null) {
            try {
                sdk = (CpsSdk) Class.forName(cpsClz).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                sdk = new SWEmptyCpsSdkImp();
            }
            instances.put(cpsClz, sdk);
        }
        return sdk;
    }

    public void init(Activity activity) {
        getCpsSdk().init(activity);
    }

    public void login(Activity activity) {
        getCpsSdk().login(activity);
    }

    /** A new account was registered. */
    public void reportNewUser(Activity activity) {
        getCpsSdk().register(activity);
    }

    public void onRoleCreate(Activity activity, JiuLiRoleEntity entity) {
        getCpsSdk().sendRoleCreateData(activity, entity);
    }

    public void onRoleLogin(Activity activity, JiuLiRoleEntity entity) {
        getCpsSdk().sendRoleLoginData(activity, entity);
    }

    public void onRoleLevelUpdate(Activity activity, JiuLiRoleEntity entity) {
        getCpsSdk().sendRoleLevelUpdateData(activity, entity);
    }

    /** An order was placed. */
    public void startPay(Context context, JiuLiPay pay, String orderId, String price, String payTime) {
        getCpsSdk().sendOrder(context, pay, orderId, price, payTime);
    }

    /** An order was paid. */
    public void report(Context context, JiuLiPay pay, String orderId, String price, String payTime) {
        getCpsSdk().pay(context, pay, orderId, price, payTime);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        getCpsSdk().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        getCpsSdk().onStart(activity);
    }

    public void onResume(Activity activity) {
        getCpsSdk().onResume(activity);
    }

    public void onPause(Activity activity) {
        getCpsSdk().onPause(activity);
    }

    public void onStop(Activity activity) {
        getCpsSdk().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        getCpsSdk().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        getCpsSdk().onRestart(activity);
    }

    public void onBackPressed(Activity activity) {
        getCpsSdk().onBackPressed(activity);
    }

    public void onNewIntent(Intent intent) {
        getCpsSdk().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCpsSdk().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getCpsSdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
