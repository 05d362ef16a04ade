/*
 * Shows a modal dialog that explains a permission and can be closed only through its single
 * confirm button. onCreate builds an InfoView and fills its body with infoStr, or with the content
 * given to the three-argument constructor when that is non-empty. It then wires the button to the
 * listener followed by dismiss(). setContent, setEnsureText and setTitle write straight into that
 * view, so before onCreate has run (on first show) they are silently ignored.
 */
package com.elsarix.template.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class InfoDialog extends Dialog {
    public final Activity activity;
    public String content;

    public ActionListener actionListener;
    public InfoView infoView;

    public final String infoStr = "设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失";

    public InfoDialog(Activity activity, ActionListener actionListener) {
        // The Material no-action-bar dialog theme is used on API 21 and up, the legacy dialog
        // theme below that; with cancel disabled, neither the back key nor an outside touch closes
        // the dialog.
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.actionListener = actionListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        infoView = new InfoView(activity.getApplicationContext());
        setContentView(infoView);
        infoView.contentView.setText(infoStr);
        // A null or empty constructor content keeps the default text; anything else replaces it.
        if (!TextUtils.isEmpty(content)) infoView.contentView.setText(content);

        infoView.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null. It runs before dismiss, so the dialog is still showing
                // when the callback fires.
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
                dismiss();
            }
        });

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) return;
        // Updates only the view, not the content field, so the stored constructor value is left as
        // it was.
        if (infoView != null) infoView.contentView.setText(content);
    }

    public void setEnsureText(String ensureText) {
        if (TextUtils.isEmpty(ensureText)) return;
        if (infoView != null) infoView.agreeView.setText(ensureText);
    }

    /**
     * This overloads Dialog.setTitle with a String parameter, so String arguments go to the custom
     * title view rather than the window title.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) return;
        if (infoView != null) infoView.titleView.setText(title);
    }

    /**
     * Both callbacks are empty defaults, so a subclass overrides only what it needs; the confirm
     * button here calls onClick.
     */
    public static abstract class ActionListener {
        public void onClick(View view) {
        }

        public void onCancel(View view) {
        }
    }

    public InfoDialog(Activity activity, String content, ActionListener actionListener) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.actionListener = actionListener;
        this.content = content;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
