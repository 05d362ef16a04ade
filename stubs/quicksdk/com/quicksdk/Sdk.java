// Stand-in for QuickSDK's main entry (third-party sign-in/billing SDK, not in this project).
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Init checks the product code and key, the privacy prompt is a plain dialog, exit confirms
 * at once; the lifecycle calls are accepted and need nothing here.
 */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /**
     * Init fails when the product code or key is missing, as the real SDK cannot start without
     * them.
     */
    public void init(Activity activity, String productCode, String productKey) {
        final boolean configured = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().initNotifier == null) {
                    return;
                }
                if (configured) {
                    QuickSDK.getInstance().initNotifier.onSuccess();
                } else {
                    QuickSDK.getInstance().initNotifier.onFailed("product code or key missing", "");
                }
            }
        });
    }

    /**
     * Agree answers onSuccess, disagree answers onFailed; the dialog cannot be dismissed otherwise.
     */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意隐私政策后继续使用")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                })
                .show();
    }

    /**
     * With no exit dialog of its own, the stand-in confirms the exit straight away.
     */
    public void exit(Activity activity) {
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().exitNotifier != null) {
                    QuickSDK.getInstance().exitNotifier.onSuccess();
                }
            }
        });
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
