/*
 * Shows a modal permission notice built on PermissionView that neither the back key nor an outside
 * touch can dismiss. onCreate fills the view's text with a default explanation, replaces it with
 * the caller's message when that is non-empty, and wires the confirm button so the callback runs
 * before the dialog dismisses itself.
 */
package com.tortemex.package_.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class PermissionDialog extends Dialog {

    public final Activity activity;
    public PermissionCallback callback;
    public PermissionView contentView;
    public String message;

    public PermissionDialog(Activity activity, PermissionCallback callback) {
        // Uses the Material no-action-bar dialog theme on API 21 and later, and the legacy dialog
        // theme below that; the other constructor makes the same choice.
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public PermissionDialog(Activity activity, String message, PermissionCallback callback) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.callback = callback;
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A transparent window background lets the view's own rounded white background define the
        // visible shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new PermissionView(activity.getApplicationContext());
        setContentView(contentView);

        contentView.contentView.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");

        // A null or empty message keeps the default text set just above.
        if (!TextUtils.isEmpty(message)) {
            contentView.contentView.setText(message);
        }

        contentView.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // With a null callback the click does nothing, and because the dialog cannot be
                // cancelled it stays open.
                if (callback != null) {
                    callback.onConfirm(paramView);
                    dismiss();
                }
            }
        });
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public abstract static class PermissionCallback {
        public abstract void onConfirm(View paramView);
    }
}
