/*
 * Callback contract that passes one listener an Activity's lifecycle steps, permission results,
 * user changes, errors and any other event objects. It declares methods only and keeps no state.
 */
package com.tortemex.clogic.in.helper.marketad;

import android.app.Activity;

public interface ActivityLifecycleListener {

    void onUserChanged(String uid);

    void onError(String msg);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onCreate(Activity activity);

    void onEvent(Object msg);

}
