/*
 * Confirm handler for the app's own exit dialog. Confirming exits the app through the activity
 * held by the ExitRunnable that created it.
 */
package com.melvelor.template;

import android.view.View;

import com.tortemex.miaole.common.AppExit;
import com.tortemex.miaole.exit.ExitDialog;

class ExitDialogCallback extends ExitDialog.ExitListener {
    final ExitRunnable owner;

    ExitDialogCallback(ExitRunnable exitRunnable) {
        owner = exitRunnable;
    }

    @Override
    public void onConfirm(View v) {
        AppExit.exitApp(owner.activity);
    }
}
