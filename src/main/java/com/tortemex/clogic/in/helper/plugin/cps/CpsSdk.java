/*
 * Defines the callbacks a CPS plugin must accept, so the host can drive it without depending on
 * one concrete implementation. The lifecycle methods mirror the Android Activity and Application
 * callbacks linked in their docs, so each is meant to be called from the matching callback. The
 * remaining methods pass role, registration, login, order and payment events to the plugin for
 * reporting.
 */
package com.tortemex.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

/**
 * There are three init overloads. init(Object, Context) matches Application attachBaseContext,
 * which Android runs before Application onCreate, the point matched by init(Object);
 * init(Activity) takes an Activity instead of an application object.
 */
public interface CpsSdk {


    /**
     * 初始化方法
     */
    void init(Activity activity);
    /**{@link Activity#onCreate(Bundle)}*/
    void onCreate(Activity activity, Bundle savedInstanceState);
    /**{@link Activity#onStart()}*/
    void onStart(Activity activity);
    /**{@link Activity#onResume()}*/
    void onResume(Activity activity);
    /**{@link Activity#onPause()}*/
    void onPause(Activity activity);
    /**{@link Activity#onStop()}*/
    void onStop(Activity activity);
    /**{@link Activity#onDestroy()}*/
    void onDestroy(Activity activity);
    /**{@link Activity#onRestart()}*/
    void onRestart(Activity activity);
    /**{@link Activity#onNewIntent(Intent)}*/
    void onNewIntent(Intent intent);
    /**{@link android.app.Application#onCreate()}*/
    void init(Object obj);
    /**Application attachBaseContext(Context)*/
    void init(Object obj,Context context);
    /**{@link Activity#onActivityResult(int, int, Intent)}*/
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**{@link Activity#onRequestPermissionsResult(int, String[], int[])}*/
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    /**{@link Activity#onBackPressed()}*/
    void onBackPressed(Activity activity);


    /**角色创建数据传递*/
    void sendRoleCreateData(Activity activity, JiuLiRoleEntity entity);
    /**角色登录数据传递*/
    void sendRoleLoginData(Activity activity, JiuLiRoleEntity entity);
    /**角色等级更新数据传递*/
    void sendRoleLevelUpdateData(Activity activity, JiuLiRoleEntity entity);
    /**cps客户端注册上报*/
    void register(Activity activity);
    /**cps客户端登录上报*/
    void login(Activity activity);
    /**cps订单上报*/
    void sendOrder(Context activity, JiuLiPay pay,String systemID, String openid, String goodsid);
    /**cps充值上报*/
    void pay(Context activity, JiuLiPay pay,String systemID, String openid, String goodsid);


}
