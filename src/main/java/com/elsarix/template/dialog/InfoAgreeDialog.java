/*
 * Shows a personal-information notice with agree and decline buttons and reports the choice to an
 * ActionListener. The constructor picks a theme by API level. onCreate builds an InfoAgreeView,
 * fills it with infoStr or the JL_INFO_TEXT meta-data override, and wires the two buttons. It also
 * makes two phrases in the text clickable, and each one opens a ProtocolDialog with a page address
 * taken from meta-data or a default.
 */
package com.elsarix.template.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.package_.activation.AppMetaHelper;

/**
 * 信息保护指引弹窗：根据 Android 系统版本适配 Dialog 主题
 */
public class InfoAgreeDialog extends Dialog {

    //记录Dialog展示的Activity
    public final Activity activity;
    /**
     * May be null; the buttons then do nothing, and the dialog is not dismissed either.
     */
    public ActionListener actionListener;

    public InfoAgreeDialog(Activity activity, ActionListener listener) {
        // From API 21 on, the Material dialog theme without an action bar is used; older devices
        // get the plain dialog theme.
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        actionListener = listener;
        // Back may cancel the dialog, but an outside touch may not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void showPrivacyPolicy() {
        // A non-empty meta-data value replaces the default page address; showUserAgreement uses
        // the same rule with JL_UserAgreement.
        String value = AppMetaHelper.readRawMetaData(activity, "JL_PrivacyPolicy");
        String url = TextUtils.isEmpty(value) ? "https://docs.example/html/PrivacyPolicy.html" : value;
        showProtocolDialog("\u9690\u79c1\u653f\u7b56", url);
    }

    private void showProtocolDialog(String title, String url) {
        new ProtocolDialog(activity, title, url).show();
    }

    private void showUserAgreement() {
        String value = AppMetaHelper.readRawMetaData(activity, "JL_UserAgreement");
        String url = TextUtils.isEmpty(value) ? "https://docs.example/html/UserAgreement.html" : value;
        showProtocolDialog("\u6ce8\u518c\u534f\u8bae", url);
    }

    private void showXiaoMiPrivacyPolicy() {
        // Uses a fixed address that no meta-data can override.
        String url = "https://privacy.mi.com/xiaomigame-sdk/zh_CN/";
        showProtocolDialog("\u5c0f\u7c73\u6e38\u620f\u670d\u52a1\u9690\u79c1\u653f\u7b56", url);
    }

    public final String infoStr = "个人信息保护指引\n\n" +
            "欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》\n\n" +
            "为了提供完整的游戏体验，我们会想您申请必须的权限和信息。您可选择同意或拒绝，拒绝可能会导致游戏体验异常。权限和信息包括:\n\n" +
            "存储权限:目的为了实现账号、图片的缓存和使用\n\n" +
            "设备信息\u2236读取AndroidID、硬件序列号、IMEI、手机号、OAID、Mac地址信息，目的为保护账号安全\n\n";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        InfoAgreeView contentView = new InfoAgreeView(activity.getApplicationContext());
        this.setContentView(contentView);

        // The default text is set first, so a missing or empty JL_INFO_TEXT keeps it.
        contentView.contentView.setText(infoStr);

        String value = AppMetaHelper.readRawMetaData(getContext(), "JL_INFO_TEXT");
        if (!TextUtils.isEmpty(value)) {
            contentView.contentView.setText(value);
        }

        contentView.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before dismiss, so its handler runs while the dialog is
                // still showing.
                if (actionListener != null) {
                    actionListener.onClick(view);
                    dismiss();
                }
            }
        });

        contentView.disAgreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onCancel(view);
                    dismiss();
                }
            }
        });

        // Called after the final text is set. The first phrase opens the user agreement and the
        // second opens the privacy policy.
        TextViewUtil tvUtil = TextViewUtil.getInstance();

        tvUtil.setPartOnClickListener(contentView.contentView,
                "\u300a\u7528\u6237\u534f\u8bae\u300b", new TextViewUtil.PartOnClickListener() {
                    @Override
                    public void partOnClick(View widget) {
                        showUserAgreement();
                    }
                }, "\u300a\u9690\u79c1\u653f\u7b56\u300b", new TextViewUtil.PartOnClickListener() {
                    @Override
                    public void partOnClick(View widget) {
                        showPrivacyPolicy();
                    }
                }
        );

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

    }

    /**
     * Both methods do nothing by default, so a subclass overrides only the choice it cares about.
     */
    public static abstract class ActionListener {

        public void onClick(View view) {
        }

        public void onCancel(View view) {
        }
    }
}
