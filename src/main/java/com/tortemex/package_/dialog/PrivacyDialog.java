/*
 * Presents the privacy consent prompt on a PrivacyView and reports the user's choice through
 * PrivacyCallback. onCreate sets the consent text, wires the agree and disagree buttons so the
 * matching callback runs before dismissal, and registers click handlers on the two bracketed
 * document titles inside that text. Each title opens a WebAgreementDialog whose address comes from
 * app meta-data, with a built-in default used when the key is missing or empty.
 */
package com.tortemex.package_.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.activation.LinkTextHelper;

public class PrivacyDialog extends Dialog {

    public final Activity activity;
    public PrivacyCallback callback;

    public PrivacyDialog(Activity activity, PrivacyCallback callback) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.callback = callback;
        // The back key can dismiss this dialog, which closes it without calling either onAgree or
        // onDisagree; touches outside it are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        PrivacyView contentView = new PrivacyView(activity.getApplicationContext());
        setContentView(contentView);

        contentView.contentView.setText("请您在使用本游戏前充分阅读 《注册协议》 《隐私政策》 各条款，了解我们对您的个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n" +
                "在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于缓存相关文件。手机(访问设备状态信息)权限用于优化分析归类用户来源】为您实现相关功能。\n" +
                "上述权限均不会默认或强制开启收集信息。");

        contentView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // As in the disagree handler, a null callback leaves the dialog open after the
                // click.
                if (callback != null) {
                    callback.onAgree(paramView);
                    dismiss();
                }
            }
        });

        contentView.disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (callback != null) {
                    callback.onDisagree(paramView);
                    dismiss();
                }
            }
        });

        // The two marker strings passed here are the same bracketed titles written in the text set
        // above, each paired with the handler that opens its document.
        LinkTextHelper.getInstance().setLinks(contentView.contentView,
                "《注册协议》", new LinkTextHelper.OnPartClickListener() {
                    @Override
                    public void partOnClick(View paramView) {
                        showUserAgreement();

                    }
                },
                "《隐私政策》", new LinkTextHelper.OnPartClickListener() {
                    @Override
                    public void partOnClick(View paramView) {
                        showPrivacyPolicy();

                    }

                });
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public abstract static class PrivacyCallback {
        public abstract void onAgree(View paramView);

        public abstract void onDisagree(View paramView);
    }

    /**
     * 用户协议 Web页弹窗
     */
    public final void showUserAgreement() {
        // readRawMetaData is asked for the JL_UserAgreement key, and a null or empty result
        // switches to the default address; showPrivacyPolicy does the same with JL_PrivacyPolicy.
        String url = AppMetaHelper.readRawMetaData(activity, "JL_UserAgreement");
        if (TextUtils.isEmpty(url)) {
            url = "https://sdk.vendor.example/UserAgreement.html";
        }
        showWebDialog("注册协议", url);
    }

    /**
     * 隐私政策 Web页弹窗
     */
    public final void showPrivacyPolicy() {
        String url = AppMetaHelper.readRawMetaData(activity, "JL_PrivacyPolicy");
        if (TextUtils.isEmpty(url)) {
            url = "https://sdk.vendor.example/PrivacyPolicy.html";
        }
        showWebDialog("隐私政策", url);
    }

    /**
     * 显示Web页弹窗
     *
     * @param title 标题
     * @param url   地址
     */
    public final void showWebDialog(String title, String url) {
        // A new dialog is built on every click, using the activity rather than this dialog as its
        // context.
        WebAgreementDialog dialog = new WebAgreementDialog(activity, title, url);
        dialog.show();
    }

}
