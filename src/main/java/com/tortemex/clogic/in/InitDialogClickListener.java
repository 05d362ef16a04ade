/*
 * Confirm handler for the dialog InitCallback shows when init reports status "0". Confirming exits
 * the app through AppExit, using that callback's activity.
 */
package com.tortemex.clogic.in;

import android.view.View;

import com.tortemex.miaole.common.AppExit;
import com.tortemex.miaole.exit.CustomDialog;

class InitDialogClickListener extends CustomDialog.DialogListener {

    final InitCallback initCallback;

    InitDialogClickListener(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onConfirm(View view) {
        AppExit.exitApp(initCallback.activity);
    }

}
