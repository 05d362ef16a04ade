/*
 * Hosts a payment page in a WebView inside a PaymentOverlay and reports the result to the current
 * order's callback held in SdkState. onCreate loads the order's UI URL, and PayWebViewClient then
 * routes navigations. Payment-app URLs open external apps. "suwanpay:<channel>" places an order
 * through startPay, which loads the returned payment URL, stores the order locally and sets
 * hasVerify. "suwanpayover:" ends the flow. The hasCallback flag makes notifySuccess and close
 * report at most once. The back key, the close button and the finish scheme all end through
 * finishPage's short fade before finish.
 */
package com.tortemex.clogic.in.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.clogic.in.helper.marketad.ActivityLifecycleListener;
import com.tortemex.clogic.in.helper.room.JiuLiDataBaseHolder;
import com.tortemex.clogic.in.helper.room.PayEntity;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.PermissionUtil;
import com.tortemex.miaole.common.ResourceUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.payorder.PayOrderInfo;
import com.tortemex.miaole.payorder.PayOrderTask;
import com.tortemex.miaole.payview.PaymentOverlay;
import com.tortemex.miaole.payview.PaymentPanel;
import com.tortemex.sdk.entity.JiuLiError;

/**
 * 支付webview展示页面
 */
public class JLPxxActivity extends FragmentActivity {

    private WebView webView;

    /**
     * Set from the server's cno when the order succeeds, together with hasVerify. Once hasVerify
     * is true, close reports success instead of cancellation.
     */
    private String orderId;
    private boolean hasVerify;

    // 是否回调过
    private boolean hasCallback = false;

    /**
     * Reports success only on the first call; hasCallback blocks later calls.
     */
    private void notifySuccess(String orderId) {
        if (this.hasCallback) {
            return;
        }
        SdkState.getCurrentUserOrder().getOrderCallback().onSuccess(orderId);
        hasCallback = true;
    }

    /**
     * If an order was created, close reports success with its id. Otherwise it reports failure
     * code 1 with a cancel message, unless a callback has already fired.
     */
    private void close() {
        // 生成了订单号
        if (hasVerify) {
            notifySuccess(this.orderId);
            finishPage();
        } else {
            if (!hasCallback) {
                SdkState.getCurrentUserOrder().getOrderCallback().onFail(new JiuLiError(1, "取消支付"));
            }
            // The flag is set in both cases, so any later notifySuccess does nothing.
            hasCallback = true;
            finishPage();
        }
    }

    private void finishPage() {
        // Fades the WebView from opaque to transparent over 50 ms, and the activity finishes only
        // when the fade ends.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(webView, "alpha", 1.0f, 0.0f);
        // 设置动画的持续时间
        alphaAnimator.setDuration(50);
        // 设置动画监听器，在动画结束后销毁页面
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 销毁页面
                JLPxxActivity.this.finish();
            }
        });
        // 启动动画
        alphaAnimator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad listener is read once into a local variable; when it is null, the lifecycle
        // forwarding is skipped. Note that onRestart is forwarded on every resume.
        ActivityLifecycleListener commonAdApi = JiuLiApplication.commonAdApi;
        if (commonAdApi != null) {
            commonAdApi.onRestart(this);
            JiuLiApplication.commonAdApi.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleListener commonAdApi = JiuLiApplication.commonAdApi;
        if (commonAdApi != null) {
            commonAdApi.onPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so that PermissionUtil can finish any permission requests it started.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void startPay(JiuLiPay jiuliPayInfo) {

        PayOrderTask payOrderTask = new PayOrderTask(this, jiuliPayInfo);

        NetworkApi.postRequest(payOrderTask, new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // The response is parsed with Gson. A null result only shows a toast and leaves
                // hasVerify false, so closing afterwards still reports cancellation.
                PayOrderInfo payOrderInfo = NetworkApi.gson.fromJson(data, PayOrderInfo.class);
                if (payOrderInfo == null) {
                    ToastUtil.show(JLPxxActivity.this, "下单返回数据有误");
                } else {
                    JLPxxActivity.this.orderId = payOrderInfo.getCno();
                    JLPxxActivity.this.hasVerify = true;

                    JLPxxActivity.this.webView.loadUrl(payOrderInfo.getUrl());

                    // 把这个订单保存到本地
                    PayEntity payEntity = new PayEntity();
                    JiuLiUser currentUser = SdkState.getCurrentUserOrder().getUser();
                    // The order is stored in the local database only when a current user exists;
                    // hasVerify is already true either way.
                    if (currentUser != null) {
                        payEntity.setUserId(currentUser.getUserId());
                        payEntity.setOrderId(JLPxxActivity.this.orderId);
                        payEntity.setPrice(payOrderInfo.getPrice());
                        payEntity.setPayType(payOrderInfo.getPayType());
                        JiuLiDataBaseHolder.getInstance().getDao().insert(payEntity);
                    }

                }
            }

            @Override
            public void onNegative(Bundle data) {
                // On failure the server's errorMessage is shown as a toast, and nothing is shown
                // if the bundle is null.
                if (data != null) {
                    String errorMessage = data.getString("errorMessage");

                    ToastUtil.show(JLPxxActivity.this, errorMessage);
                }
            }
        });


    }


    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true); // 启用 DOM Storage
        // LAYER_TYPE_NONE leaves rendering to the view's default, with no extra layer.
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // 设置自定义的WebViewClient
        webView.setWebViewClient(new PayWebViewClient());
    }

    /**
     * Passes no extras; the page reads all order data from SdkState.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, JLPxxActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceUtil.getAnimatorId(activity, "jiuli_alpha_show_enter"), 0);
    }

    class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with these payment-app prefixes are handed to an outside app. If no app handles
            // them, openExternalApp shows the given tip instead.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                openExternalApp(url, "请下载支付宝");
                return true;
            }

            if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                openExternalApp(url, "请下载微信");
                return true;
            }

            // filter
            if (url.startsWith("suwanpay:")) {
                // The channel is the text after the prefix; for example, "suwanpay:abc" gives
                // channel "abc". It is written into the shared pay info in SdkState before the
                // order is placed.
                String channel = url.replace("suwanpay:", "");
                JiuLiPay jiuliPayInfo = SdkState.getCurrentUserOrder().getPayInfo();
                jiuliPayInfo.setChannel(channel);

                // 执行下单
                startPay(jiuliPayInfo);

                return true;
            }

            // 支付完成之后的回调
            if (url.startsWith("suwanpayover:")) {
                String status = url.replace("suwanpayover:", "");
                // Both branches only log. Success is reported either way, with orderId, which
                // stays null if no order was placed.
                if (status.equals("success")) {
                    // 支付成功
                    Log.i("jiuli-test", "shouldOverrideUrlLoading:充值回到成功 ");
                } else {
                    // 支付失败 / 取消 / 进行其他操作
                    Log.i("jiuli-test", "shouldOverrideUrlLoading: 充值失败");
                }

                notifySuccess(JLPxxActivity.this.orderId);
                finishPage();
                return true;
            }

            // Any other URL is loaded in the same view, and returning true keeps the WebView from
            // loading it a second time.
            view.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // Delegates to the String overload, so both API paths share one set of routing rules.
            return shouldOverrideUrlLoading(view, url);
        }

    }


    private void openExternalApp(String url, String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // startActivity throws when no installed app handles the URI; the catch turns
                    // that into a toast with the given tip.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(JLPxxActivity.this, tips);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always runs close first, and then the event still goes on to the default
            // handling in super.
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 设置窗口背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // 设置导航栏颜色为透明
        try {
            // setNavigationBarColor only exists from API 21, so catching NoSuchMethodError lets
            // older devices skip it.
            getWindow().setNavigationBarColor(Color.TRANSPARENT); // 设置默认手势导航为透明色
        } catch (NoSuchMethodError ignored) {
        }


        PaymentOverlay rootView = new PaymentOverlay(this);

        setContentView(rootView);

        PaymentPanel contentView = rootView.panel;
        webView = contentView.webView;
        // The close button takes the same close path as the back key.
        contentView.closeButton.setOnClickListener(view -> {
            close();
        });


        configureWebView(webView);
        // The first page comes from the current order's UI URL; channel selection on that page
        // leads to the "suwanpay:" route.
        String wxUrl = SdkState.getCurrentUserOrder().getPxxUiUrl();
        webView.loadUrl(wxUrl);

    }
}
