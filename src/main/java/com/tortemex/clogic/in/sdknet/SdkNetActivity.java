/*
 * Hosts a full-screen WebView that shows a web login, user-center or pay-center page, and carries
 * page actions back into native code. launch stores the page type and optional URL overrides in
 * static fields, and onCreate reads them through setupWebView to choose and load the page. Pages
 * ask for native actions by navigating to URLs containing "jiuliclient". The WebViewClient sends
 * those to handleJsCommand, which splits out a method name and a JSON param and handles login,
 * payment, clipboard, link, ad and logout commands. Results go to the callbacks on SdkState's
 * current user order and into a cached JSON list of saved accounts, and ad events return to the
 * page as javascript:adCallback(...) calls.
 */
package com.tortemex.clogic.in.sdknet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.helper.plugin.ad.AdPlugin;
import com.tortemex.clogic.in.helper.plugin.ad.AdPluginFactory;
import com.tortemex.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp;
import com.tortemex.clogic.in.helper.plugin.cps.CpsManager;
import com.tortemex.clogic.in.helper.room.JiuLiDataBaseHolder;
import com.tortemex.clogic.in.helper.room.PayEntity;
import com.tortemex.clogic.out.AdCallbackAdapter;
import com.tortemex.clogic.out.IAdCallback;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.ActivateLoginFlagUtil;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.PermissionUtil;
import com.tortemex.miaole.common.ResourceUtil;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.model2.IconConfig;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.register.RegisterReportTask;
import com.tortemex.miaole.webcontainer.FullScreenWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内嵌网络WebView容器
 */
public class SdkNetActivity extends Activity {

    /**
     * Taken from containerView in onCreate before setupWebView runs, so every method that touches
     * it assumes onCreate has already run; callJsAdCallback checks for null in case an ad event
     * arrives earlier.
     */
    private WebView webView;
    private FullScreenWebView containerView;
    /**
     * Written only by the playAd command; the adCallback methods use the placementId passed to
     * them, not this field.
     */
    private String placementId;// 广告位id
    /**
     * Host of the URL that setupWebView loaded, recorded by trackUrl; handleJsCommand drops every
     * command whose current page host differs from this value.
     */
    private String pageHost;// 加载页面所在的host

    /**
     * Static, so it outlives the activity and is shared by all instances; when non-null, its
     * LoginUrl, PayCenterUrl or UserCenterUrl entry replaces the built-in base URL.
     */
    private static Bundle extras;

    /**
     * Read in setupWebView; any value other than 0 or 1 goes down the pay-center branch.
     */
    private static int pageType;// 0 login 1用户中心 2充值

    /**
     * Sends each ad event to the page with a fixed display flag: "1" for loaded, play end and
     * reward, and "0" for play start, closed, clicked and failed. The failure reason is not passed
     * on. onCreate registers this adapter only when the ad SDK metadata names SWTopOnAdImp.
     */
    private IAdCallback adCallback = new AdCallbackAdapter() {
        @Override
        public void onAdLoaded(String placementId) {
            callJsAdCallback("onAdLoaded", "1", placementId);
        }

        @Override
        public void onAdPlayStart(String placementId) {
            callJsAdCallback("onAdPlayStart", "0", placementId);
        }

        @Override
        public void onAdPlayEnd(String placementId) {
            callJsAdCallback("onAdPlayEnd", "1", placementId);
        }

        @Override
        public void onAdReward(String placementId) {
            callJsAdCallback("onAdReward", "1", placementId);
        }

        @Override
        public void onAdClosed(String placementId) {
            callJsAdCallback("onAdClosed", "0", placementId);
        }

        @Override
        public void onAdClicked(String placementId) {
            callJsAdCallback("onAdClicked", "0", placementId);
        }

        @Override
        public void onAdFailed(String placementId, String reason) {
            callJsAdCallback("onAdFailed", "0", placementId);
        }
    };

    /**
     * JavaScript调用安卓回调
     *
     * @param type        回调类型
     * @param addisplay1  1：广告展示
     * @param placementId 广告id
     */
    public void callJsAdCallback(String type, String addisplay1, String placementId) {
        if (webView != null) {
            // The JSON is built by hand, and JSONObject.quote escapes each value and wraps it in
            // double quotes. For example, onAdReward, "1", "p9" gives
            // {"type":"onAdReward","addisplay":"1","placementId":"p9"}.
            String param = "{\"type\":" + JSONObject.quote(type) + ",\"addisplay\":" +
                    JSONObject.quote(addisplay1) + ",\"placementId\":" + JSONObject.quote(placementId) + "}";

            // A javascript: URL passed to loadUrl runs the script in the current page instead of
            // navigating, so the page must define a global adCallback function that takes this
            // object.
            String format = String.format("javascript:adCallback(%s)", param);
            webView.loadUrl(format);
        }
    }

    /**
     * The page type and extras travel in static fields, not in the Intent, so the new activity
     * reads whatever the most recent launch call stored.
     */
    public static void launch(Activity activity, int type, Bundle extras1) {
        extras = extras1;
        pageType = type;
        activity.startActivity(new Intent(activity, SdkNetActivity.class));
        // The enter animation is looked up by resource name at runtime; 0 for the exit animation
        // means the calling activity gets no exit animation.
        activity.overridePendingTransition(ResourceUtil.getAnimatorId(activity, "jiuli_alpha_show_enter"), 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView, or Android throws; the fullscreen
        // flag hides the status bar for the whole window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        containerView = new FullScreenWebView(this);
        setContentView(containerView);
        // The page loads inside the container's own WebView, so alpha animations on containerView
        // fade the page too.
        webView = containerView.webView;
        setupWebView();

        // Ad callbacks are wired up only when the manifest metadata JL_AD_SDK equals
        // SWTopOnAdImp's fully qualified class name; for any other value this activity receives no
        // ad events.
        String sdkName = AdConfig.readMetaValue(this, "JL_AD_SDK");
        if (!TextUtils.isEmpty(sdkName)) {
            if (SWTopOnAdImp.class.getName().equals(sdkName)) {
                // TopOn广告回调
                AdPlugin adImp = AdPluginFactory.getAdImp();
                // When the factory already holds an implementation, it is cast on the strength of
                // the metadata check above and given the adapter directly.
                if (adImp != null) {
                    SWTopOnAdImp swTopOnAdImp = (SWTopOnAdImp) adImp;
                    swTopOnAdImp.setSdkNetActivityAdCallback(adCallback);
                } else {
                    // With no implementation created yet, the adapter goes to the dispatch SDK
                    // instead, so events reach this page through that route.
                    JiuLiDispatchSdk.getInstance().setAdCallback(adCallback);
                }
            }
        }
    }


    // 配置WebView并加载对应页面
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // This replaces the whole user agent rather than adding to it, so the pages see only this
        // fixed string.
        webSettings.setUserAgentString("h5-jiuligame");
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(false);//不支持缩放
        // Lets page media start without a user tap, for example ad or video content played on
        // load.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // DOM storage lets the web pages keep localStorage state between loads in this WebView.
        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setDatabaseEnabled(true);//启用数据库
        webSettings.setJavaScriptEnabled(true);//启用js
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); //滚动条
        webView.getSettings().setDomStorageEnabled(true);
        // The check is strictly greater than LOLLIPOP (API 21), so mixed content is allowed only
        // from API 22 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // LOAD_NO_CACHE makes every page and resource load from the network, so each launch
        // fetches the current web build.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(webViewClient);
        // Returning false from onJsAlert leaves alert dialogs to the WebView's default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });

        // The param is the current user order as JSON. Login and user-center URLs encode it with
        // Uri.encode, and the pay center encodes it with URLEncoder further down.
        String param = SdkState.getCurrentUserOrder().buildParamJson();
        String url;

        // If extras exist, the base becomes extras' LoginUrl followed by "&param=", so that URL
        // must already carry a query string; a missing LoginUrl key gives the literal text "null"
        // as the base.
        if (pageType == 0) {
            String formateUrl = "https://sdk.portal.example/web/index.html?type=swLogin&param=%s";
            url = String.format(formateUrl, Uri.encode(param));
            if (extras != null) {
                formateUrl = "%s&param=%s";
                url = String.format(formateUrl, extras.getString("LoginUrl"), Uri.encode(param));
            }
        } else if (pageType == 1) {
            url = buildUserCenterUrl(param);
        } else {
            // The pay center starts fully transparent, and fadeInContainer raises alpha to 1 once
            // its URL has been handed to the WebView.
            containerView.setAlpha(0f);
            String formateUrl = "https://sdk.portal.example/web/index.html?type=swPayCenter&param=%s";
            // For pageType 2 this URL is rebuilt below with an encoded param, so only the debug
            // rewrite and the host matter from this step.
            url = String.format(formateUrl, param);
            if (extras != null) {
                formateUrl = "%s&param=%s";
                url = String.format(formateUrl, extras.getString("PayCenterUrl"), param);
            }
        }

        // String.replace rewrites every "/web/" occurrence, so .../web/index.html becomes
        // .../web/test/index.html, and an override URL is rewritten the same way.
        if (AdConfig.isDebug(this)) {
            url = url.replace("/web/", "/web/test/");
        }

        // The pay-center URL is rebuilt with URLEncoder's form encoding, which turns spaces into
        // '+' where Uri.encode would use %20, and then goes through the same debug rewrite, host
        // tracking, load and fade-in.
        if (pageType == 2) {
            try {
                // encode一次param
                param = URLEncoder.encode(param, "UTF-8");
                String formateUrl = "https://sdk.portal.example/web/index.html?type=swPayCenter&param=%s";
                url = String.format(formateUrl, param);
                if (extras != null) {
                    formateUrl = "%s&param=%s";
                    url = String.format(formateUrl, extras.getString("PayCenterUrl"), param);
                }
                if (AdConfig.isDebug(this)) {
                    url = url.replace("/web/", "/web/test/");
                }
                // The host is recorded before loading, so commands sent by this page pass the host
                // check in handleJsCommand.
                String urlReal = trackUrl(url);
                webView.loadUrl(urlReal);
                SdkLog.debug("open url -> " + urlReal);
                // 容器窗体展示
                fadeInContainer();
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this fallback, which repeats the
                // build with the raw param, is reached only if the encoder reports otherwise.
                e.printStackTrace();

                // 如果encode异常，就使用未编码的param
                String formateUrl = "https://sdk.portal.example/web/index.html?type=swPayCenter&param=%s";
                url = String.format(formateUrl, param);

                if (extras != null) {
                    formateUrl = "%s&param=%s";
                    url = String.format(formateUrl, extras.getString("PayCenterUrl"), param);
                }
                if (AdConfig.isDebug(this)) {
                    url = url.replace("/web/", "/web/test/");
                }
                String urlReal = trackUrl(url);

                webView.loadUrl(urlReal);
                SdkLog.debug("open url -> " + urlReal);

                // 容器窗体展示
                fadeInContainer();
            }
        } else {
            // Login and user-center pages load without a fade, since their container keeps the
            // default alpha of 1.
            String urlReal = trackUrl(url);
            webView.loadUrl(urlReal);
            SdkLog.debug("open url -> " + urlReal);
        }

    }

    private String trackUrl(String url) {
        pageHost = Uri.parse(url).getHost();
        return url;
    }

    /**
     * Every navigation stays inside this WebView: each path returns true, command URLs go to
     * handleJsCommand, payment-app schemes go to an external app, and anything else is loaded here
     * again.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.i("jiuli-test", "shouldOverrideUrlLoading");
            if (url.contains("jiuliclient")) {
                handleJsCommand(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // The local url is effectively final, so the Runnables below can capture it.
            String url = request.getUrl().toString();
            Log.i("jiuli-test", "shouldOverrideUrlLoading");

            // The "alipay" prefix already covers "alipays:", so any URL that starts with "alipay"
            // is handed to an external app.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    // shouldOverrideUrlLoading runs on the UI thread, so runOnUiThread runs the
                    // Runnable at once. An ActivityNotFoundException from startActivity therefore
                    // reaches the catch below, which shows the install prompt.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            Log.i("jiuli-test", "调起支付宝: ");
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(SdkNetActivity.this, "请下载支付宝");
                }
                return true;
            } else if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            Log.i("jiuli-test", "调起微信: ");
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    ToastUtil.show(SdkNetActivity.this, "请下载微信");
                }
                return true;
            }
            if (url.contains("jiuliclient")) {
                handleJsCommand(url);
                return true;
            }
            // Any other URL is loaded again in this WebView, and returning true stops the system
            // from also handling it.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below API 21 the default behaviour is kept; on newer versions null tells the WebView
            // to fetch the resource itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }
    };

    /**
     * 解析js发送给安卓的方法
     *
     * @param url
     */
    private void handleJsCommand(String url) {
        //如果接口为空，
        if (TextUtils.isEmpty(url)) {
            // The command format is prefix:method?param, and the method is the text between the
            // first ':' and the first '?'. For example, "jiuliclient:close?{}" gives method
            // "close" and param "{}". A URL lacking either character is ignored.
            return;
        }
        // String.valueOf turns a null current URL into "null", whose parsed host is null. That
        // does not equal a recorded pageHost, so the command is dropped.
        if (!TextUtils.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost(), pageHost)) {
            return;
        }
        // 解析出来的方法
        String method = "";
        //拿到param参数
        String param = "";
        // 获取第一个冒号与问号之间的字符串
        if (url.contains(":") && url.contains("?")) {
            int start = url.indexOf(":") + 1;
            //结束符 ?
            int end = url.indexOf("?");
            //获取方法名称
            method = url.substring(start, end);
            //获取除方法名称之外的所有属性(?)
            int paramStart = end + 1;
            // param is everything after the first '?', still URL-encoded. Most commands run it
            // through decodeParam, while qiyuUrl, openUrl and playAd parse it as it arrived.
            param = url.substring(paramStart);

            switch (method) {
                case "close":
                    // Closes by fading out over 50 ms and finishing when the animation ends.
                    fadeOutAndFinish();
                    break;
                // 账号注册后自动登录成功回调
                case "registerLoginCallback":
                    // An empty param means the page sent no login data, so the user sees a toast
                    // and the activity stays open.
                    if (TextUtils.isEmpty(param)) {
                        ToastUtil.show(SdkNetActivity.this, "登录信息没有返回");
                        return;
                    }
                    param = decodeParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: loginCallback");
                    try {
                        JiuLiUser swUser = new JiuLiUser();
                        // optInt and optString fill missing keys with 0, "" or the given default
                        // instead of throwing, so only text that is not a JSON object reaches the
                        // catch.
                        JSONObject json = new JSONObject(param);
                        swUser.setAdult(json.optInt("adult", 0));
                        swUser.setAge(json.optInt("age", 0));
                        swUser.setUserId(json.optString("rid"));
                        String username = json.optString("username");
                        swUser.setUserName(username);
                        String token = json.optString("token");
                        swUser.setToken(token);
                        swUser.setTime(json.optString("time", "0"));
                        swUser.setIsNew(json.optString("isnew"));
                        swUser.setSign(json.optString("vsign"));

                        String loginType = json.optString("loginType", "0");
                        String password = json.optString("password");

                        // 手机账号没有password,所以额外存一个phoneCode
                        if ("2".equals(loginType)) {
                            String phoneCode = json.optString("phoneCode");
                            saveLoginAccount(username, token, loginType, phoneCode);
                        } else {
                            saveLoginAccount(username, token, loginType, password);
                        }

                        // The game's user callback gets the built user before the container fades
                        // out and finishes.
                        SdkState.getCurrentUserOrder().getUserCallback().onPositive(swUser);
                        //关闭其它窗口进入游戏
                        fadeOutAndFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(SdkNetActivity.this, "登录失败:" + e.getMessage());
                    }
                    break;
                //新用户登录
                case "isNewAccountLogin":
                    // Receives the whole URL plus the index of '?', and takes the same param
                    // substring again. It saves data and reports but does not notify the user
                    // callback or close the page.
                    handleNewAccountLogin(url, end);
                    break;
                //老用户登录
                case "loginCallback":
                    // Handled exactly like registerLoginCallback: build the user, save the
                    // account, call the user callback, then close.
                    if (TextUtils.isEmpty(param)) {
                        ToastUtil.show(SdkNetActivity.this, "登录信息没有返回");
                        return;
                    }
                    param = decodeParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: loginCallback");
                    try {
                        JiuLiUser swUser = new JiuLiUser();
                        JSONObject json = new JSONObject(param);
                        swUser.setAdult(json.optInt("adult", 0));
                        swUser.setAge(json.optInt("age", 0));
                        swUser.setUserId(json.optString("rid"));
                        String username = json.optString("username");
                        swUser.setUserName(username);
                        String token = json.optString("token");
                        swUser.setToken(token);
                        swUser.setTime(json.optString("time", "0"));
                        swUser.setIsNew(json.optString("isnew"));
                        swUser.setSign(json.optString("vsign"));

                        String loginType = json.optString("loginType", "0");
                        String password = json.optString("password");

                        // 手机账号没有password,所以额外存一个phoneCode
                        if ("2".equals(loginType)) {
                            String phoneCode = json.optString("phoneCode");
                            saveLoginAccount(username, token, loginType, phoneCode);
                        } else {
                            saveLoginAccount(username, token, loginType, password);
                        }

                        SdkState.getCurrentUserOrder().getUserCallback().onPositive(swUser);
                        //关闭其它窗口进入游戏
                        fadeOutAndFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(SdkNetActivity.this, "登录失败:" + e.getMessage());
                    }
                    break;
                //关闭充值支付中心
                case "closePayCenter":
                    param = decodeParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: closePayCenter = " + param);
                    try {
                        JSONObject orderJson = new JSONObject(param);
                        // With no goPaySuccess value the page just closes and no order callback
                        // runs.
                        if (TextUtils.isEmpty(orderJson.optString("goPaySuccess"))) {
                            fadeOutAndFinish();
                            return;
                        }
                        // getString throws when cno is missing. The catch then only prints, so the
                        // page stays open and no callback runs.
                        String cno = orderJson.getString("cno");
                        SdkState.getCurrentUserOrder().getOrderCallback().onSuccess(cno);

                        fadeOutAndFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //注销logout
                case "logout":
                    // Logout works only when a void callback is registered. The fade starts first
                    // and the callback runs right after, because finish waits for the 50 ms
                    // animation.
                    ICallback<Void> logoutCallback = SdkState.getCurrentUserOrder().getVoidCallback();
                    if (logoutCallback != null) {
                        fadeOutAndFinish();
                        logoutCallback.onPositive(null);
                    }
                    break;
                //创建订单回调
                case "order":

                    param = decodeParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: order = " + param);
                    try {
                        JSONObject orderJson = new JSONObject(param);
                        // cno, price and payType are all required. If any is missing, getString
                        // throws and the whole order step, both payment start and database insert,
                        // is skipped.
                        String cno = orderJson.getString("cno");
                        String price = orderJson.getString("price");
                        String payType = orderJson.getString("payType");
                        // Truncates at the decimal point without rounding: "6.00" becomes "6" and
                        // "12.5" becomes "12".
                        if (price.contains(".")) {
                            price = price.substring(0, price.indexOf("."));
                        }
                        JiuLiPay payInfo = SdkState.getCurrentUserOrder().getPayInfo();
                        if (payInfo != null) {
                            payInfo.setChannel(payType);
                        }
                        // The payment start is called even when payInfo is null; only the channel
                        // update depends on it.
                        CpsManager.getInstance().startPay(SdkNetActivity.this, payInfo, cno, price, "");

                        PayEntity entity = new PayEntity();
                        JiuLiUser swUser = SdkState.getCurrentUserOrder().getUser();
                        // The order is saved to the local database only when the current order has
                        // a logged-in user.
                        if (swUser != null) {
                            // 保存支付信息到数据库
                            entity.setUserId(swUser.getUserId());
                            entity.setOrderId(cno);
                            entity.setPrice(price);
                            entity.setPayType(payType);
                            JiuLiDataBaseHolder.getInstance().getDao().insert(entity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //拷贝到剪贴板
                case "copyClick":
                    param = decodeParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: copyClick = " + param);
                    try {
                        // content goes to the clipboard and toastMsg is shown afterwards; either
                        // falls back to "" when its key is missing.
                        JSONObject clickJson = new JSONObject(param);
                        String content = clickJson.optString("content");
                        String toastMsg = clickJson.optString("toastMsg");
                        copyToClipboard(content, toastMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //打开七鱼客服链接
                case "qiyuUrl":
                    // The param is not URL-decoded here, so the page must send plain JSON text for
                    // this command.
                    trackParams(param);
                    Log.i("jiuli-test", "parseMethodForUrl: qiyuUrl = " + param);
                    try {
                        JSONObject clickJson = new JSONObject(param);
                        String qiyuUrl = clickJson.optString("qiyuUrl");
                        if (TextUtils.isEmpty(qiyuUrl)) {
                            return;
                        }
                        Uri uri = Uri.parse(qiyuUrl);
                        Intent qiyuIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // The link opens in whatever external app handles the ACTION_VIEW intent
                        // for its scheme.
                        startActivity(qiyuIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //打开QQ
                case "openQQ":
                    // The raw text is kept only for the log line, while the decoded text is what
                    // gets parsed.
                    String originParam = param;
                    param = decodeParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: openQQ = " + originParam);
                    try {
                        JSONObject clickJson = new JSONObject(param);
                        String qqUrl = clickJson.optString("qqUrl");
                        if (TextUtils.isEmpty(qqUrl)) {
                            return;
                        }
                        try {
                            Uri uri = Uri.parse(qqUrl);
                            Intent qqIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(qqIntent);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            if (qqUrl.contains("mqqwpa")) {
                                ToastUtil.show(this, "请检查设备是否安装了手机QQ");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //加入QQ群
                case "joinQQGroup":
                    // The flag key is the per-user key prefix plus a fixed suffix, so each user
                    // gets a separate flag; it is set before the dispatcher is called.
                    CacheUtil.putBoolean(this, CacheUtil.getUserKeyPrefix(this) + "_qqGroupKeyCache", true);
                    JiuLiApplication.sdkDispatcher.joinQqGroup(this);
                    break;
                //打开链接
                case "openUrl":
                    // Same raw-param handling as qiyuUrl; an empty url only logs and returns.
                    trackParams(param);
                    Log.i("jiuli-test", "parseMethodForUrl: openUrl = " + param);
                    try {
                        JSONObject clickJson = new JSONObject(param);
                        String url0 = clickJson.optString("url");
                        if (TextUtils.isEmpty(url0)) {
                            Log.i("jiuli-test", "parseMethodForUrl: openUrl的url没有值");
                            return;
                        }
                        SdkLog.debug(url0);
                        try {
                            Uri uri = Uri.parse(url0);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Only alipays: links get an install hint when no app can open them.
                            if (url0.startsWith("alipays:")) {
                                ToastUtil.show(this, "请检查设备是否安装了支付宝应用");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //带type的打开链接
                case "openUrlWithType":
                    // originParam is the variable declared in the openQQ case, which is visible
                    // here because all cases share the switch block's scope.
                    originParam = param;
                    param = decodeParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: openUrlWithType = " + param);
                    try {
                        JSONObject clickJson = new JSONObject(param);
                        String parse = clickJson.optString("parse");
                        // The "parse" key is read from the decoded text, and "noParse" then makes
                        // the code parse the raw text again so that URL escapes inside it are
                        // kept.
                        if ("noParse".equals(parse)) {
                            // 不需要解码，使用原始参数
                            trackParams(originParam);
                            clickJson = new JSONObject(originParam);
                        }
                        String url1 = clickJson.optString("url");
                        if (TextUtils.isEmpty(url1)) {
                            Log.i("jiuli-test", "parseMethodForUrl: openUrl的url没有值");
                            return;
                        }

                        String type = clickJson.optString("type");

                        // 保存调查问卷缓存
                        if ("wenjuan".equals(type)) {
                            CacheUtil.putBoolean(this, CacheUtil.getUserKeyPrefix(this) + "_questionnaireCache", true);
                        }

                        SdkLog.debug(url1);
                        try {
                            Uri uri = Uri.parse(url1);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String setData = clickJson.optString("setData");
                            // Either value of setData ends in an ACTION_VIEW intent that carries
                            // the same uri.
                            if ("true".equals(setData)) {
                                // 打开一般网址
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
                                // 打开其他app
                                uri = Uri.parse(url1);
                                intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }

                        } catch (ActivityNotFoundException e) {
                            // 没有可以打开该链接的应用时忽略
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "playAd":
                    trackParams(param);
                    Log.i("jiuli-test", "parseMethodForUrl: playAd = " + param);
                    try {
                        JSONObject clickJson = new JSONObject(param);
                        // The field is written before it is checked, so an empty id replaces any
                        // earlier value and then stops with a toast.
                        placementId = clickJson.optString("placementId");
                        if (TextUtils.isEmpty(placementId)) {
                            Log.i("jiuli-test", "parseMethodForUrl: playAd 的 placementId 没有值");
                            ToastUtil.show(this, "广告位id没有值，请联系技术确认");
                            return;
                        }

                        // Playback results come back through adCallback only if onCreate
                        // registered it for the configured ad SDK.
                        JiuLiDispatchSdk.getInstance().playAd(this, placementId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "sdkFinish":
                    // sdkFinish is accepted without any action, and openService calls an empty
                    // method.
                    break;
                case "openService":
                    onOpenService();
                    break;
                default:
                    // Unknown method names are only logged at error level, with the method name as
                    // the message.
                    Log.e("调用无效的方法名=", method);
                    break;
            }
        }
    }

    private String trackParams(String param) {
        // Returns its argument unchanged, so callers get the same param back.
        return param;
    }

    /**
     * 客服入口，当前为空实现
     */
    private void onOpenService() {
    }

    /**
     * 解析新用户自动登录
     *
     * @param originParam 原始参数
     * @param end         截取的下标
     */
    private void handleNewAccountLogin(String originParam, int end) {
        // Takes the text after the '?' index; for "jiuliclient:isNewAccountLogin?{...}" this is
        // "{...}". An empty remainder stops processing.
        int paramStart = end + 1;
        String param = originParam.substring(paramStart);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        param = decodeParam(param);
        Log.i("jiuli-test", "parseMethodForUrl: isNewAccountLogin");

        try {
            JSONObject json = new JSONObject(param);
            String rid = json.optString("rid");
            String username = json.optString("username");
            String isNew = json.optString("isnew");
            // The user id and username go into the cache before the registration report runs.
            CacheUtil.saveUserId(this, rid);
            CacheUtil.saveUsername(this, username);

            // 注册上报
            reportRegister(this);

            // Compared case-insensitively, so only an isnew of "1" triggers the new-user report.
            if ("1".equalsIgnoreCase(isNew)) {
                // 新用户，CPS上报
                CpsManager.getInstance().reportNewUser(this);
            }

            String token = json.optString("token");
            // Saves the account the same way as the login commands, with phoneCode standing in for
            // the password when the login type is "2".
            String loginType = json.optString("loginType", "0");
            String password = json.optString("password");

            // 手机账号没有password,所以额外存一个phoneCode
            if ("2".equals(loginType)) {
                String phoneCode = json.optString("phoneCode");
                saveLoginAccount(username, token, loginType, phoneCode);
            } else {
                saveLoginAccount(username, token, loginType, password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //复制一段文字到剪切板
    private void copyToClipboard(String copyText, String toastMsg) {
        // Puts a plain-text clip on the system clipboard, replacing its current primary clip.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", copyText));//"text"这里写什么无所谓的
        ToastUtil.show(this, toastMsg);
    }

    // 解码一次中文字符
    private String decodeParam(String originParam) {
        try {
            // Text containing "url": is returned as is, so link payloads keep their percent
            // escapes. Anything else is decoded once, so "%7B%22a%22%3A1%7D" becomes {"a":1} and
            // '+' becomes a space.
            if (originParam.contains("\"url\":")) {
                return originParam;
            }
            // 转码一次（解决中文乱码）
            originParam = URLDecoder.decode(originParam, "utf-8");

        } catch (UnsupportedEncodingException e) {
            // If decoding fails this way, the undecoded text is returned and parsed as it is.
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return originParam;
    }

    //获取当前的时间（精确到秒）
    @SuppressLint("SimpleDateFormat")
    private String currentTime() {
        // A new formatter is built on each call; the result uses the device's default time zone
        // with second precision.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history when it can. It is consumed in every case, so it
        // never reaches the default handling that would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so that permission requests made from this activity reach
        // PermissionUtil's own handling.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 打开WebView的同时，容器窗体展示
     */
    private void fadeInContainer() {
        // Fades from 0 to 1 over 800 ms, from the transparent start set for the pay center.
        ObjectAnimator anim = ObjectAnimator.ofFloat(containerView, "alpha", 0f, 1f);
        anim.setDuration(800);
        anim.start();
    }

    /**
     * 保存用户
     */
    private void saveLoginAccount(String username, String token, String loginType, String password) {
        // Saved accounts live as one JSON array string under JL_saving_accounts. An existing entry
        // is found by username, and only the matched entries end up with autoLogin "true".
        String saving_accounts = CacheUtil.getString(this, "JL_saving_accounts");
        if (!TextUtils.isEmpty(saving_accounts)) {
            //本地保存着登录账号
            try {
                JSONArray resultJson = new JSONArray(saving_accounts);
                //利用对比分离判断该账号存不存在
                JSONArray newJsonArray = new JSONArray();
                boolean accountExists = false;
                for (int i = 0; i < resultJson.length(); i++) {
                    JSONObject object = (JSONObject) resultJson.get(i);
                    // The matching entry gets the new token and time and is marked for auto-login;
                    // every other entry is marked "false".
                    if (object.optString("username").equals(username)) {
                        accountExists = true;
                        object.put("autoLogin", "true");
                        object.put("token", token);
                        object.put("time", currentTime());
                        //手机账号没有password
                        if ("2".equals(loginType)) {
                            // For phone accounts the value goes under phoneCode and any stored
                            // password key is left as it was.
                            object.put("phoneCode", password);
                        } else {
                            object.put("password", password);
                        }
                    } else {
                        object.put("autoLogin", "false");
                    }
                    newJsonArray.put(object);
                }
                if (!accountExists) {
                    // A new entry stores the password argument under both password and phoneCode.
                    // JSONObject.quote escapes each value so the hand-built text parses.
                    String userLoginMsg = String.format(
                            "{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":%s,\"password\":%s,\"phoneCode\":%s}"
                            , JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(loginType),
                            JSONObject.quote(currentTime()), JSONObject.quote(password), JSONObject.quote(password));
                    JSONObject jsonObject1 = new JSONObject(userLoginMsg);
                    newJsonArray.put(jsonObject1);
                }
                // The whole array is rewritten, keeping the old order, with a new account placed
                // last.
                CacheUtil.putString(this, "JL_saving_accounts", newJsonArray.toString());
                SdkLog.debug("=================================================================");
                SdkLog.debug("saved accounts count = " + newJsonArray.length());

                SdkLog.debug("=================================================================");
            } catch (JSONException e) {
                // If the stored text is not a valid JSON array, the exception is caught and
                // nothing is saved for this login.
                e.printStackTrace();
            }

        } else {
            //如果用户从来没有登录写入用户登录文件，创建账号保存
            // 手机登录没有password
            String userLoginMsg = String.format(
                    "[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":%s,\"password\":%s,\"phoneCode\":%s}]"
                    , JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(loginType),
                    JSONObject.quote(currentTime()), JSONObject.quote(password), JSONObject.quote(password));

            // With no saved accounts, a one-element array holding this login is stored.
            CacheUtil.putString(this, "JL_saving_accounts", userLoginMsg);
            SdkLog.debug("saved accounts count = 1");
        }
    }

    /**
     * 拼装用户中心Url
     * @param param
     * @return
     */
    private String buildUserCenterUrl(String param) {
        // The URL is chosen in order of precedence: the built-in default, then extras'
        // UserCenterUrl, then a configured URL from the CPS config. A configured URL is used only
        // if it is non-empty and starts with "http".
        param = Uri.encode(param);
        String formateUrl = "https://sdk.portal.example/web/index.html?type=swUserCenter&param=%s";
        String url = String.format(formateUrl, param);

        if (extras != null) {
            formateUrl = "%s&param=%s";
            url = String.format(formateUrl, extras.getString("UserCenterUrl"), param);
        }
        //登录后的用户中心
        IconConfig netParamsReturnData = SdkState.getCurrentUserOrder().getCpsConfig();
        if (netParamsReturnData != null) {
            SdkLog.debug("netParamsReturnData != null");
            SdkLog.debug("netParamsReturnData = " + netParamsReturnData.toString());
            // Without a role entity the normal center URL is tried. With a role, isFullScreen
            // decides between the center URL and the normal one.
            if (SdkState.getCurrentUserOrder().getRoleEntity() == null) {
                SdkLog.debug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() == null");
                // 无角色信息时使用普通用户中心链接
                if (!TextUtils.isEmpty(netParamsReturnData.getNormalCenterUrl()) && netParamsReturnData.getNormalCenterUrl().startsWith("http")) {
                    formateUrl = "%s&param=%s";
                    url = String.format(formateUrl, netParamsReturnData.getNormalCenterUrl(), param);
                }
            } else {
                SdkLog.debug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() != null");
                SdkLog.debug("RuntimeCacheHelper.getInstance().isRebateStatus() = "
                        + SdkState.getCurrentUserOrder().isRebateStatus());
                //全屏的通过isFullScreen判断
                if (SdkState.getCurrentUserOrder().isFullScreen()) {
                    if (!TextUtils.isEmpty(netParamsReturnData.getCenterUrl()) && netParamsReturnData.getCenterUrl().startsWith("http")) {
                        formateUrl = "%s&param=%s";
                        url = String.format(formateUrl, netParamsReturnData.getCenterUrl(), param);
                    }
                } else {
                    if (!TextUtils.isEmpty(netParamsReturnData.getNormalCenterUrl()) && netParamsReturnData.getNormalCenterUrl().startsWith("http")) {
                        formateUrl = "%s&param=%s";
                        url = String.format(formateUrl, netParamsReturnData.getNormalCenterUrl(), param);
                    }
                }
            }
        }
        return url;
    }

    private void reportRegister(Activity activity) {
        // Prefers the application-wide context and falls back to the activity's application
        // context; with neither, it returns without reporting.
        Context context = JiuLiApplication.context;
        if (context == null) {
            if (activity == null) {
                return;
            }
            context = activity.getApplicationContext();
        }
        SdkLog.debug("registerReport is called");
        Log.d("jiuli-test", "registerReport is called");
        //这个账号为注册账号ID，成功提交就不再提交,防止重复提交
        final Context appContext = context;
        // Skips the request when this game, ad id and user combination has already been reported.
        if (isRegisterReported(context)) {
            SdkLog.debug("this account had registerReport");
            Log.d("jiuli-test", "this account had registerReport");
            return;
        }
        // On success the flag is stored so later calls skip the request. On failure no flag is
        // written, so a later registration tries again.
        NetworkApi.request(new RegisterReportTask(context), new ICallback<String>() {
            @Override
            public void onPositive(String path) {
                SdkLog.debug("registerReport successfully");
                Log.d("jiuli-test", "registerReport successfully");
                ActivateLoginFlagUtil.saveRegisterReportFlag(appContext);
            }

            @Override
            public void onNegative(Bundle bundle) {
                SdkLog.debug("registerReport failed:" + bundle.toString());
                Log.d("jiuli-test", "registerReport failed:" + bundle.toString());
                //注册上传失败不做任何事
            }
        }, false);
    }

    /**
     * 判断是否上传过注册信息
     *
     * @param context 上下文
     * @return 标志
     */
    private boolean isRegisterReported(Context context) {
        String savedFlag = ActivateLoginFlagUtil.getRegisterReportFlag(context);
        String userKeyPrefix = CacheUtil.getUserKeyPrefix(context);
        // The flag is the game id, ad id and user key prefix joined together; for example "g1",
        // "a2" and "u3" give "g1a2u3", which must equal the saved flag.
        String registerReportFlag = String.format("%s%s%s", AdConfig.getGameId(context), AdConfig.getJlAdId(context), userKeyPrefix);
        boolean result = true;
        // String.format never returns null, so only all-empty parts give a blank flag, which
        // counts as not reported.
        if (registerReportFlag == null || "".equals(registerReportFlag.trim().toString())) {
            result = false;
        } else {
            result = registerReportFlag.equals(savedFlag);
        }
        return result;
    }

    private void fadeOutAndFinish() {
        // Fades from 1 to 0 over 50 ms; finish waits for onAnimationEnd so the fade is visible
        // before the activity closes.
        ObjectAnimator anim = ObjectAnimator.ofFloat(containerView, "alpha", 1f, 0f);
        anim.setDuration(50);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        anim.start();
    }
}
