/*
 * Contract for receiving an Activity once it is ready, via onActivityReady.
 */
package com.tortemex.miaole.callback2;

import android.app.Activity;

public abstract class ActivityListener {

    public abstract void onActivityReady(Activity activity);
}
