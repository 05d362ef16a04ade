package com.tortemex.clogic.in.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * A spinner in a dialog that the user cannot cancel, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new CustomLoadingView(activity, null));
    }
}
