/*
 * Declares what a channel SDK implementation must provide: init, login, logout, payment, role
 * reporting, exit handling, a permission flag, real-name and H5 queries, and UI entry points. It
 * also receives the host Activity's lifecycle, intent and result events. Outcomes come back
 * through ICallback, typed Void, JiuLiUser or Bundle.
 */
package com.tortemex.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiRole;
import com.tortemex.clogic.out.JiuLiUser;

public interface SdkBridge {
    void init(Activity activity, ICallback<Void> callback);

    void login(Activity activity, ICallback<JiuLiUser> callback);

    void logout(Context context, ICallback<Void> callback);

    void pay(Activity activity, JiuLiPay jiuLiPay);

    void sendRole(Activity activity, JiuLiRole jiuLiRole);

    /**
     * Paired with exit, so the caller can ask first whether the implementation shows its own exit
     * dialog.
     */
    boolean hasExitGameDialog(Activity getCtx);

    void exit(Activity getCtx);

    /**
     * Setter paired with needRequirePermission below, which reads the flag back.
     */
    void setNeedRequirePermission(boolean needRequirePermission);

    boolean needRequirePermission();

    void getRealNameInfo(Activity getCtx, ICallback<Bundle> callback);

    void h5Init(Activity getCtx, ICallback<Bundle> callback);

    /**
     * Registers a callback apart from the one passed to logout.
     */
    void setLogoutCallback(Context getCtx, ICallback<Void> callback);

    void openUserCenter(Activity getCtx);

    void openCustomerService(Activity getCtx);

    void onCreate(Activity getCtx, Bundle savedInstanceState);

    void onStart(Activity getCtx);

    void onStop(Activity getCtx);

    void onPause(Activity getCtx);

    void onRestart(Activity getCtx);

    void onNewIntent(Intent intent);

    void onDestroy(Activity getCtx);

    void onResume(Activity getCtx);

    void onBackPressed(Activity getCtx);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
