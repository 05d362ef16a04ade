package com.alrerix.clogic.in.widget.loading;

import android.app.Activity;

/**
 * The same LoadingDialog as the SDK's own.
 */
public class LoadingDialog extends com.tortemex.clogic.in.widget.loading.LoadingDialog {
    public LoadingDialog(Activity activity) {
        super(activity);
    }
}
