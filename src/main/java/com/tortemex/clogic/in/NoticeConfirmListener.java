/*
 * Continues login once the notice dialog is confirmed, calling checkUpdateThenLogin with the
 * activity and game callback held by the NoticeCallback.
 */
package com.tortemex.clogic.in;

import android.view.View;

import com.tortemex.miaole.exit.CustomDialog;

class NoticeConfirmListener extends CustomDialog.DialogListener {

    final NoticeCallback noticeCallback;

    NoticeConfirmListener(NoticeCallback noticeCallback) {
        this.noticeCallback = noticeCallback;
    }

    @Override
    public void onConfirm(View view) {
        noticeCallback.sdk.checkUpdateThenLogin(noticeCallback.activity, noticeCallback.callback);
    }
}
