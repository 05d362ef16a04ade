/*
 * Handles the login notice that TorteMex.login fetches, then continues to checkUpdateThenLogin. A
 * notice dialog shows only when hasNotice is "1" and the content is non-empty, and login then
 * waits for its confirm through NoticeConfirmListener. Every other reply, including a failed
 * request, continues at once.
 */
package com.tortemex.clogic.in;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.exit.CustomDialog;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.notice.NoticeInfo;

class NoticeCallback implements ICallback<String> {

    final TorteMex sdk;

    final Activity activity;

    final ICallback callback;

    NoticeCallback(TorteMex sdk, Activity activity, ICallback callback) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositive(String data) {
        NoticeInfo noticeInfo = NetworkApi.gson.fromJson(data, NoticeInfo.class);

        // Either condition failing skips the dialog; for example, hasNotice "1" with empty content
        // goes straight on.
        if (!"1".equals(noticeInfo.getHasNotice()) || TextUtils.isEmpty(noticeInfo.getContent())) {
            sdk.checkUpdateThenLogin(activity, callback);
        } else {
            CustomDialog noticeDialog = new CustomDialog(activity, noticeInfo.getContent(), "确定", new NoticeConfirmListener(NoticeCallback.this), false);
            noticeDialog.show();
        }
    }

    @Override
    public void onNegative(Bundle data) {
        Log.i("sdk-test", "onNegative: notice --> " + data.getString("errorMessage"));
        sdk.checkUpdateThenLogin(activity, callback);
    }
}
