/*
 * Shows a permission prompt that explains device-ID collection, using TipContentView as its body.
 * The constructors store the activity, the callback and an optional message. onCreate builds the
 * view, shows the default text unless a non-empty message was given, and wires the two buttons to
 * the callback. Back presses and outside touches do not close it; each button reports its choice
 * and then dismisses the dialog.
 */
package com.tortemex.miaole.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class DevicePermissionDialog extends Dialog {

    private final Activity activity;
    private Callback callback;
    private TipContentView contentView;
    private String message;

    /**
     * onDisagree has an empty default, so a caller need override only onAgree.
     */
    public abstract static class Callback {
        public void onDisagree(View v){}
        public abstract void onAgree(View v);
    }

    public DevicePermissionDialog(Activity activity, Callback callback) {
        // Uses the Material no-action-bar dialog theme on API 21 and above, and the older platform
        // dialog theme below that.
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A transparent window background lets the content view's rounded white background show
        // its corners.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new TipContentView(activity.getApplicationContext());
        setContentView(contentView);
        contentView.contentText.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");
        // The custom message replaces the default only when it is non-empty; a null or empty
        // message keeps the built-in text.
        if(!TextUtils.isEmpty(message))contentView.contentText.setText(message);

        contentView.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the click does nothing and the dialog stays open, because
                // dismiss sits inside the check.
                if (callback != null) {
                    callback.onAgree(v);
                    dismiss();
                }
            }
        });
        contentView.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDisagree(v);
                    dismiss();
                }
            }
        });

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Same as the two-argument constructor, but stores message text that onCreate shows instead of
     * the default.
     */
    public DevicePermissionDialog(Activity activity,String msg, Callback callback) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.callback = callback;
        this.message = msg;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
