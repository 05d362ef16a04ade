/*
 * Shows the privacy-agreement prompt built from AgreementContentView and reports the user's choice
 * through a Callback. onCreate fills the body from the JLChannelInfoStr metadata value or a
 * built-in text, wires the agree and disagree buttons to the callback, and makes the two agreement
 * titles in the text tappable. Tapping a title reads that agreement's address from metadata, falls
 * back to a fixed address, and opens it in a new WebPageDialog shown over this one.
 */
package com.tortemex.miaole.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.ClickSpanHelper;

public class PrivacyAgreementDialog extends Dialog {

    private final Activity activity;
    private Callback callback;

    /**
     * Both choices are abstract, so every caller must handle agree and disagree.
     */
    public abstract static class Callback {
        public abstract void onAgree(View v);
        public abstract void onDisagree(View v);
    }

    public PrivacyAgreementDialog(Activity activity, Callback callback) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.callback = callback;
        // Unlike the permission dialog, the back key can cancel this one, and such a cancel calls
        // neither callback method; outside touches still do nothing.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void loadUserAgreement() {
        // A missing or empty metadata value selects the built-in default address.
        String url = AdConfig.readMetaValue(activity, "JL_UserAgreement");
        openWebPage("注册协议", TextUtils.isEmpty(url) ? "https://sdk.agreements.example/UserAgreement.html" : url);
    }

    private void loadPrivacyPolicy() {
        String url = AdConfig.readMetaValue(activity, "JL_PrivacyPolicy");
        openWebPage("隐私政策", TextUtils.isEmpty(url) ? "https://sdk.agreements.example/PrivacyPolicy.html" : url);
    }

    /**
     * Each call creates and shows a fresh dialog, so repeated taps can stack several pages.
     */
    private void openWebPage(String title, String url) {
        new WebPageDialog(activity, title, url).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        AgreementContentView view = new AgreementContentView(activity.getApplicationContext());
        setContentView(view);

        // Non-empty channel text from metadata replaces the whole default body.
        String info = AdConfig.readMetaValue(getContext(), "JLChannelInfoStr");
        if (!TextUtils.isEmpty(info)) {
            view.contentText.setText(info);
        } else {
            view.contentText.setText("请您在使用本游戏前充分阅读 《注册协议》 《隐私政策》 各条款，了解我们对您的个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于缓存相关文件。手机(访问设备状态信息)权限用于优化分析归类用户来源】为您实现相关功能。\n上述权限均不会默认或强制开启收集信息。");
        }

        view.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the click is ignored and the dialog stays open, because
                // dismiss is inside the check.
                if (callback != null) {
                    callback.onAgree(v);
                    dismiss();
                }
            }
        });

        view.disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDisagree(v);
                    dismiss();
                }
            }
        });

        // Makes the two agreement titles in the text clickable
        ClickSpanHelper.getInstance().setSpans(view.contentText,
                "《注册协议》", new ClickSpanHelper.SpanClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserAgreement();
                    }
                },
                "《隐私政策》", new ClickSpanHelper.SpanClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPrivacyPolicy();
                    }
                });

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

}
