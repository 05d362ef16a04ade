package com.tortemex.clogic.in.onekey;

import android.app.Activity;
import android.util.Log;

/**
 * 空的一键登录实现: login always sends the user to the SDK's own login.
 */
public class SwSyEmptyOneKeyImp implements SwSyOneKeySdk {
    public final String TAG = "SwSyEmptyOneKeyImp";

    @Override
    public void init(Activity activity) {
        Log.i(TAG, "init: ...");
    }

    @Override
    public void login(Activity activity, IOneKeyLogin callback) {
        callback.showSdkLogin();
    }
}
