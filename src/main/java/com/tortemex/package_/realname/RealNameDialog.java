/*
 * Shows a dialog that cannot be cancelled, where the user enters a real name and an ID number.
 * Both values are sent through RequestHelper, and a parsed response decides the SessionManager
 * floating flag. The content view is built in onCreate, and the click handlers are bound only
 * after that. The close icon reports onVerified or onSkip depending on mustVerify. A successful
 * request always reports onSkip and closes the dialog.
 */
package com.tortemex.package_.realname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.activation.ToastUtil;
import com.tortemex.package_.realname2.RealNameRequest;
import com.tortemex.package_.realname2.RealNameStateInfo;
import com.tortemex.package_.network.RequestHelper;

public class RealNameDialog extends Dialog {
    /**
     * Serves as the dialog theme's context, the RealNameView's context, and the context for every
     * toast.
     */
    public final Activity activity;
    /**
     * Stays null until onCreate runs, so nothing may touch its child views before the dialog is
     * first shown.
     */
    public RealNameView contentView;
    public boolean mustVerify;// 是否必须认证，false表示可跳过认证，true表示必须去认证
    /**
     * Called without a null check from the close icon and from a successful response, so it must
     * be non-null by then.
     */
    public Listener listener;


    public RealNameDialog(Activity activity, boolean mustVerify, Listener listener) {
        // Picks the theme by API level: the Material no-action-bar theme on Lollipop and later,
        // the older dialog theme below that.
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar :
                android.R.style.Theme_Dialog);
        this.activity = activity;
        this.mustVerify = mustVerify;
        this.listener = listener;
        // Back presses and outside touches are both blocked, so the dialog closes only through the
        // close icon or a successful verification.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Clears the window background so that only the drawable RealNameView sets on itself is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new RealNameView(activity);
        setContentView(contentView);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        // Has to run after contentView is assigned, because it dereferences that view's children.
        bindClickListeners();
    }

    public final void bindClickListeners() {
        contentView.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 退出时根据是否必须认证来判断跳转与否
                if (mustVerify) {
                    // The base Listener's onVerified does nothing, so what happens here depends on
                    // the listener subclass.
                    listener.onVerified(v);
                } else {
                    listener.onSkip();
                }
                // Dismisses after either branch, so the listener is called while the dialog is
                // still showing.
                dismiss();
            }
        });

        contentView.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty. The name is checked before
                // the ID, and the first missing value shows a toast and returns without any
                // request.
                String name = contentView.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(activity, "请输入真实姓名");
                    return;
                }

                String id = contentView.idInput.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showToast(activity, "请输入身份证");
                    return;
                }
                verifyIdentity(name, id);
            }
        });
    }

    public final void verifyIdentity(String name, String id) {
        RequestHelper.request(new RealNameRequest(activity, name, id), new ICallback<String>() {
            @Override public void onPositive(String result) {
                // If gson turns the result into null, nothing happens and the dialog stays open.
                RealNameStateInfo realNameStateInfo = RequestHelper.gson.fromJson(result, RealNameStateInfo.class);
                if (realNameStateInfo != null) {
                    // The float is enabled only when getAdult() returns exactly 1; any other
                    // value, such as 0, disables it.
                    SessionManager.getInstance().enableFloat(realNameStateInfo.getAdult() == 1);
                    listener.onSkip();
                    dismiss();
                }
            }

            @Override public void onNegative(Bundle bundle) {
                // On failure the dialog stays open for another attempt. The toast shows the
                // bundle's "errorMessage" string and is skipped if the bundle is null.
                if (activity != null) {
                    if (bundle != null) {
                        ToastUtil.showToast(activity, bundle.getString("errorMessage"));
                    }
                }
            }
        });
    }

    /**
     * Subclasses must implement onSkip, while overriding onVerified is optional.
     */
    public abstract static class Listener {

        public abstract void onSkip();

        public void onVerified(View v) {

        }
    }
}
