/*
 * Shows a modal dialog with a permission explanation inside a PermissionView and passes the
 * confirm tap to a ConfirmListener. The constructor picks the Material no-action-bar dialog theme
 * on Lollipop and later, and the legacy dialog theme before that. It also turns off cancelling by
 * the back key and by touching outside. onCreate builds the view, shows a built-in default text
 * unless a non-empty message was given, and wires the confirm button.
 */
package com.tortemex.miaole.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 *
 * 显示权限提示页面
 */
public class PermissionDialog extends Dialog {
    public final Activity activity;
    public ConfirmListener listener;
    public String message;
    public PermissionView view;

    public static ConfirmListener getListener(PermissionDialog dialog) {
        return dialog.listener;
    }

    public PermissionDialog(Activity activity, String message,final ConfirmListener listener) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.listener = listener;
        this.message=message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        // The window background is made transparent so that only PermissionView's rounded white
        // background shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        view = new PermissionView(activity.getApplicationContext());
        setContentView(view);
        view.contentText.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");
        if (message!=null&&!TextUtils.isEmpty(message)){
            view.contentText.setText(message);
        }
        view.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the listener is null, the tap does nothing and the dialog stays open, because
                // it cannot be cancelled.
                if (getListener(PermissionDialog.this) != null) {
                    getListener(PermissionDialog.this).onConfirm(v);
                    PermissionDialog.this.dismiss();
                }
            }
        });
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public abstract static class ConfirmListener {
        public abstract void onConfirm(View view);
    }
}
