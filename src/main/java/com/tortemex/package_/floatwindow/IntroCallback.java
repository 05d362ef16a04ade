package com.tortemex.package_.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortemex.clogic.in.h5.UserCenterActivity;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.core.intro.NetParamsReturnData;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.RequestHelper;

/**
 * Handles the intro reply of a float-ball click: keeps the returned URLs in the session and opens
 * the H5 user centre. A failed request opens nothing.
 */
public class IntroCallback implements ICallback<String> {

    public final Activity activity;

    public IntroCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(String json) {
        NetParamsReturnData extraInfo = RequestHelper.gson.fromJson(json, NetParamsReturnData.class);
        if (extraInfo != null) {
            SessionManager.getInstance().setExtraInfo(extraInfo);
            activity.startActivity(new Intent(activity, UserCenterActivity.class));
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
    }
}
