/*
 * Hosts a full-screen WebView that shows one of three web pages: login, user center or pay center.
 * The static pageType chooses the page, and the static launchExtras bundle can supply its URLs;
 * both are read during onCreate, so they must be set before the activity starts. setupWebView
 * builds the URL with the SDK parameters JSON, records its host in pageHost and loads it.
 * Navigations whose URL contains a client marker go through the WebViewClient to dispatchJsMethod,
 * which reads a method name and its JSON payload and then acts on it. Actions include reporting a
 * login to the SDK callback, storing accounts in preferences, opening other apps, copying text, or
 * closing through fadeOutAndFinish.
 */
package com.alrerix.clogic.in.sdknet;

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

import com.tortemex.miaole.api.ApiRequest;
import com.tortemex.miaole.callback3.ResultCallback;
import com.tortemex.miaole.callback3.SdkHolder;
import com.tortemex.miaole.callback3.SwUser;
import com.tortemex.miaole.cpssdk.CpsSdkLoader;
import com.tortemex.miaole.event.LaunchHelper;
import com.tortemex.miaole.model.NetParamsReturnData;
import com.tortemex.miaole.registerreport.RegisterReportRequest;
import com.tortemex.miaole.util.PermissionUtil;
import com.tortemex.miaole.util.PrefsUtils;
import com.tortemex.miaole.util.Logger;
import com.tortemex.miaole.util.RegisterReportFlagUtil;
import com.tortemex.miaole.util.SdkConfig;
import com.tortemex.miaole.util.SdkInfo;
import com.tortemex.miaole.util.ToastUtils;
import com.tortemex.miaole.webview.WebPanel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * launchExtras and pageType are static, so every instance shares them. A value left from an
 * earlier launch is reused unless the caller overwrites it before starting the activity.
 */
public class SdkNetActivity extends Activity {

    /**
     * Configures the WebView, then picks the page URL from pageType: 0 is login, 1 is user center,
     * and any other value is pay center. The pay center branch loads its own URL with URL-encoded
     * parameters and returns early. The other two branches fall through to the shared load at the
     * end.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void setupWebView() {

        //WebView配置
        WebSettings settings = webView.getSettings();
        //UTF8编码
        settings.setDefaultTextEncodingName("UTF-8");  //设置编码格式
        // Lets page script open new windows without a user gesture. The chrome client below does
        // not override window creation.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true);
        // Replaces the whole default user agent with this fixed string, so requests from these
        // pages carry it instead of the browser's usual value.
        settings.setUserAgentString("h5-swgame");
        //取消缩放按钮
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        //允许js自动播放视频
        settings.setMediaPlaybackRequiresUserGesture(false);
        //将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);

        // DOM storage lets the pages keep localStorage and sessionStorage between loads within the
        // app.
        settings.setDomStorageEnabled(true);//设置j5存储

        settings.setAllowFileAccess(true);//文件权限 设置可以访问文件

        settings.setDatabaseEnabled(true);//设置支持数据库

        settings.setJavaScriptEnabled(true);//设置支持js

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setDomStorageEnabled(true);


        // The check is strictly greater than LOLLIPOP, so mixed content is allowed only from API
        // 22 up. API 21 keeps the WebView default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //设置不缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // webViewClient is a field initialised when the instance is constructed, so it already
        // exists when onCreate reaches this call.
        webView.setWebViewClient(webViewClient);
        // Returning false from onJsAlert leaves alert dialogs to the WebView's default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                return false;
            }
        });
        // For login and user center this raw JSON is appended unencoded after "&param=". Only the
        // pay center branch encodes it.
        String netParams = SdkInfo.getInstance().toJson();
        String url;
        if (pageType == 0) {
            url = "https://sdk-h5.example/suwan/index.html?type=swLogin"
                    + "&param=" + netParams;
            if (launchExtras != null) {
                url = String.format("%s&param=%s", launchExtras.getString("LoginUrl"), netParams);
            }
        } else if (pageType == 1) {
            url = buildUserCenterUrl(netParams);
        } else {
            // The pay page starts fully transparent, and fadeIn later brings it to alpha 1.
            contentView.setAlpha(0);
            url = "https://sdk-h5.example/suwan/index.html?type=swPayCenter"
                    + "&param=" + netParams;

            if (launchExtras != null) {
                url = String.format("%s&param=%s", launchExtras.getString("PayCenterUrl"), netParams);
            }
        }

        // 调式模式自动加上/test/
        if (SdkConfig.isDebug(this)) {
            // String.replace rewrites every occurrence, so ".../suwan/index.html" becomes
            // ".../suwan/test/index.html". This also applies to launchExtras URLs that contain the
            // segment.
            url = url.replace("/suwan/", "/suwan/test/");
        }
        // 充值中心使用编码后的参数，并渐显页面
        if (pageType == 2) {
            try {
                // URLEncoder uses form encoding, so {"a":1} becomes %7B%22a%22%3A1%7D and spaces
                // become "+". This keeps the JSON intact inside the query string.
                String encodedParams = URLEncoder.encode(netParams, "UTF-8");

                String url2;
                url2 = "https://sdk-h5.example/suwan/index.html?type=swPayCenter"
                        + "&param=" + encodedParams;
                if (launchExtras != null) {
                    url2 = String.format("%s&param=%s", launchExtras.getString("PayCenterUrl"), encodedParams);
                }

                // 调式模式自动加上/test/
                if (SdkConfig.isDebug(this)) {
                    url2 = url2.replace("/suwan/", "/suwan/test/");
                }
                // passThroughUrl must run before loadUrl because it stores the host that
                // dispatchJsMethod later compares against.
                url2 = passThroughUrl(url2);
                webView.loadUrl(url2);
                Logger.logDebug("open url -> " + url2);
                fadeIn();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url = "https://sdk-h5.example/suwan/index.html?type=swPayCenter"
                        + "&param=" + netParams;

                if (launchExtras != null) {
                    url = String.format("%s&param=%s", launchExtras.getString("PayCenterUrl"), netParams);
                }

                // 调式模式自动加上/test/
                if (SdkConfig.isDebug(this)) {
                    url = url.replace("/suwan/", "/suwan/test/");
                }
                url = passThroughUrl(url);
                webView.loadUrl(url);
                Logger.logDebug("open url -> " + url);
                fadeIn();
            }
            // Returning here keeps the shared load below from loading the pay center a second
            // time.
            return;
        }

        // Records pageHost for the login or user center URL before loading it.
        url = passThroughUrl(url);
        webView.loadUrl(url);
        Logger.logDebug("open url -> " + url);
    }


    /**
     * Returns its argument unchanged. Callers that use the result get the undecoded query text.
     */
    private String passThroughParam(String netParams) {
        return netParams;
    }

    /**
     * Stores the URL's host in pageHost as a side effect and returns the URL untouched.
     * Uri.getHost gives null for a URL without a host.
     */
    private String passThroughUrl(String url) {
        pageHost = Uri.parse(url).getHost();
        return url;
    }

    /**
     * Puts plain text on the system clipboard under the label "text", then shows the given toast
     * message even when it is empty.
     */
    private void copyToClipboard(String text, String toast) {

        ClipboardManager manager =
                (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("text", text);
        manager.setPrimaryClip(data);
        ToastUtils.showToast(this, toast);
    }

    /**
     * 根据method的值分发js调用方法
     */
    private void dispatchJsMethod(String url) {
        // Receives only URLs that the WebViewClient has already matched on a client marker.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Calls are ignored unless the WebView's current page is on the host recorded by
        // passThroughUrl. For example, with pageHost "sdk-h5.example", a call while the page is on
        // another host returns here. A null current URL becomes the string "null", whose host is
        // null.
        if (!TextUtils.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost(), pageHost)) {
            return;
        }

        // The method is the text between the first ':' and the first '?', so "suwanclient:close?x"
        // gives "close". If the first '?' comes before the first ':', substring throws.
        if (url.contains(":") && url.contains("?")) {
            String method = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
            switch (method) {
                case "loginCallback": {
                    // The payload is everything after the first '?'. It is usually URL-encoded
                    // JSON that decodeUrlParam turns back into JSON text.
                    String data = url.substring(url.indexOf("?") + 1);
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(this, "登录信息没有返回");
                        return;
                    }
                    data = decodeUrlParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: loginCallback");
                    try {
                        SwUser user = new SwUser();
                        JSONObject json = new JSONObject(data);
                        // Fields missing from the JSON fall back to defaults: 0 for adult and age,
                        // and "0" for time. clearAge receives the adult flag before setAge stores
                        // the age.
                        int adult = json.optInt("adult", 0);
                        user.clearAge(adult);

                        user.setAge(json.optInt("age", 0));
                        user.setUserId(json.optString("rid"));
                        String account = json.optString("username");
                        user.setUserName(account);
                        String token = json.optString("token");
                        user.setToken(token);
                        user.setTime(json.optString("time", "0"));
                        user.setIsNew(json.optString("isnew"));
                        user.setSign(json.optString("vsign"));

                        // loginType defaults to "0". Only "2" selects phoneCode as the secret
                        // passed to saveLoginAccount; every other type passes password.
                        String loginType = json.optString("loginType", "0");
                        String pwd = json.optString("password");
                        String phoneCode = "";
                        if ("2".equals(loginType)) {
                            phoneCode = json.optString("phoneCode");
                        }

                        user.setClientStatus(json.optString("clientstatus"));

                        // 登录信息保存
                        saveLoginAccount(account, token, loginType, "2".equals(loginType) ?
                                phoneCode : pwd);

                        // The user is handed to the SDK's user-info callback before the page fades
                        // out and the activity finishes.
                        SdkInfo.getInstance().getUserInfoCallback().onPositive(user);
                        fadeOutAndFinish();


                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, "登录失败:" + e.getMessage());
                        return;
                    }
                }
                break;
                // Performs the same parsing, saving and callback steps as loginCallback; the log
                // line even uses the same text.
                case "registerLoginCallback": {
                    String data = url.substring(url.indexOf("?") + 1);
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(this, "登录信息没有返回");
                        return;
                    }
                    data = decodeUrlParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: loginCallback");
                    try {
                        SwUser user = new SwUser();
                        JSONObject json = new JSONObject(data);
                        int adult = json.optInt("adult", 0);
                        user.clearAge(adult);

                        user.setAge(json.optInt("age", 0));
                        user.setUserId(json.optString("rid"));
                        String account = json.optString("username");
                        user.setUserName(account);
                        //设置token
                        String token = json.optString("token");
                        user.setToken(token);
                        user.setTime(json.optString("time", "0"));
                        user.setIsNew(json.optString("isnew"));
                        user.setSign(json.optString("vsign"));

                        String loginType = json.optString("loginType", "0");
                        String pwd = json.optString("password");
                        String phoneCode = "";
                        if ("2".equals(loginType)) {
                            phoneCode = json.optString("phoneCode");
                        }

                        saveLoginAccount(account, token, loginType, "2".equals(loginType) ?
                                phoneCode : pwd);
                        SdkInfo.getInstance().getUserInfoCallback().onPositive(user);
                        fadeOutAndFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, "登录失败:" + e.getMessage());
                        return;
                    }
                }
                break;
                // If goPaySuccess is empty, the pay center closes without any callback. Otherwise
                // "cno" is read with getString, so a missing key throws and the activity stays
                // open.
                case "closePayCenter": {
                    String data = url.substring(url.indexOf("?") + 1);
                    data = decodeUrlParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: closePayCenter = " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String goPaySuccess = jsonObject.optString("goPaySuccess");
                        if (TextUtils.isEmpty(goPaySuccess)) {
                            fadeOutAndFinish();
                            return;
                        }
                        // The order number is passed to the token callback's onSuccess before the
                        // page fades out.
                        String orderNumber = jsonObject.getString("cno");
                        SdkInfo.getInstance().getTokenCallback().onSuccess(orderNumber);
                        fadeOutAndFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // data2 keeps the raw query text so it can be parsed again when the JSON asks for
                // "noParse".
                case "openUrlWithType": {
                    String data = url.substring(url.indexOf("?") + 1);
                    String data2 = data;
                    data = decodeUrlParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: openUrlWithType = " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String parse = jsonObject.optString("parse");
                        if ("noParse".equals(parse)) {
                            // When "noParse" is set, the object is rebuilt from the undecoded
                            // text. The raw query must then itself be valid JSON, or the
                            // JSONException is caught and nothing opens.
                            data2 = passThroughParam(data2);
                            jsonObject = new JSONObject(data2);
                        }
                        String qqUrl = jsonObject.optString("url");
                        if (TextUtils.isEmpty(qqUrl)) {
                            Log.i("xqx-test", "parseMethodForUrl: openUrl的url没有值");
                            // break inside the try exits the whole switch case, so no intent is
                            // started without a URL.
                            break;
                        }
                        String type = jsonObject.optString("type");
                        // For type "wenjuan", a per-user boolean is stored under the current user
                        // id plus "_questionnaireCache" before the URL is opened.
                        if ("wenjuan".equals(type)) {
                            String userId = PrefsUtils.getUserId(this);
                            PrefsUtils.saveBoolean(this, userId + "_questionnaireCache", true);
                        }
                        Logger.logDebug(qqUrl);
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String setData = jsonObject.optString("setData");
                            // Both branches start an ACTION_VIEW intent for the same URI. The
                            // break ends the case after the setData variant.
                            if ("true".equals(setData)) {
                                Uri loadUrl = Uri.parse(qqUrl);
                                intent.setData(loadUrl);
                                startActivity(intent);
                                break;
                            }
                            Uri uri = Uri.parse(qqUrl);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);

                            // If no app can handle the URI, the ActivityNotFoundException is
                            // swallowed without any message.
                            startActivity(it);
                        } catch (ActivityNotFoundException e) {
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "openQQ": {
                    String data = url.substring(url.indexOf("?") + 1);
                    String data2 = data;
                    data = decodeUrlParam(data);
                    // The raw, undecoded payload is logged here, while parsing below uses the
                    // decoded text.
                    Log.i("xqx-test", "parseMethodForUrl: openQQ = " + data2);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String qq = jsonObject.optString("qqUrl");
                        if (TextUtils.isEmpty(qq)) {
                            break;
                        }
                        try {
                            Uri uri = Uri.parse(qq);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // A toast appears only when the URL contains "mqqwpa". Other unhandled
                            // URLs fail silently.
                            if (qq.contains("mqqwpa")) {
                                ToastUtils.showToast(this, "请检查设备是否安装了手机QQ");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "qiyuUrl": {
                    String data = url.substring(url.indexOf("?") + 1);
                    // The return value is discarded, so this payload is parsed without URL
                    // decoding and must already be plain JSON.
                    passThroughParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: qiyuUrl = " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String qq = jsonObject.optString("qiyuUrl");
                        if (TextUtils.isEmpty(qq)) {
                            break;
                        }
                        Uri uri = Uri.parse(qq);

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "openUrl": {
                    String data = url.substring(url.indexOf("?") + 1);
                    // This payload is parsed as received, without decodeUrlParam.
                    passThroughParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: openUrl = " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String qq = jsonObject.optString("url");
                        if (TextUtils.isEmpty(qq)) {
                            Log.i("xqx-test", "parseMethodForUrl: openUrl的url没有值");
                            break;
                        }
                        Logger.logDebug(qq);
                        try {
                            Uri uri = Uri.parse(qq);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the URI, a toast appears only for URLs starting
                            // with "alipays:".
                            if (qq.startsWith("alipays:")) {
                                ToastUtils.showToast(this, "请检查设备是否安装了支付宝应用");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "copyClick": {
                    String data = url.substring(url.indexOf("?") + 1);
                    data = decodeUrlParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: copyClick = " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString returns an empty string for a missing key, so a payload
                        // without "content" copies empty text.
                        String text = jsonObject.optString("content");
                        String toast = jsonObject.optString("toastMsg");
                        copyToClipboard(text, toast);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "order": {
                    String data = url.substring(url.indexOf("?") + 1);
                    // Only decodes and logs the order payload; no other action follows.
                    data = decodeUrlParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: order = " + data);
                }
                break;
                case "playAd": {
                    String data = url.substring(url.indexOf("?") + 1);
                    // placementId is parsed from the undecoded payload and kept in the public
                    // field even when it is empty.
                    data = passThroughParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: playAd = " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        placementId = jsonObject.optString("placementId");
                        if (TextUtils.isEmpty(placementId)) {
                            Log.i("xqx-test", "parseMethodForUrl: playAd 的 placementId 没有值");
                            ToastUtils.showToast(this, "广告位id没有值，请联系技术确认");
                            break;
                        }
                        // A non-empty placement id is passed to LaunchHelper together with this
                        // activity.
                        LaunchHelper.getInstance().onActivityEvent(this, placementId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Recognised but deliberately inert, so the page stays open and no error is
                // logged.
                case "sdkFinish":
                    break;
                case "close":
                    fadeOutAndFinish();
                    break;
                // Handles an account event without finishing the activity or calling the user
                // callback.
                case "isNewAccountLogin": {
                    String data = url.substring(url.indexOf("?") + 1);
                    if (TextUtils.isEmpty(data)) {
                        break;
                    }
                    data = decodeUrlParam(data);
                    Log.i("xqx-test", "parseMethodForUrl: isNewAccountLogin");
                    try {
                        JSONObject json = new JSONObject(data);
                        String userId = json.optString("rid");
                        String userName = json.optString("username");
                        String isFirstLogin = json.optString("isnew");

                        // The user id must be stored before registerReport runs, because
                        // isReportRegistered builds its flag from the stored id.
                        PrefsUtils.setUserId(this, userId);
                        PrefsUtils.setUsername(this, userName);
                        registerReport(this);

                        // isnew为1表示新注册的账号
                        if ("1".equalsIgnoreCase(isFirstLogin)) {
                            CpsSdkLoader.getSdk().onNewAccount(this);
                        }

                        //登录信息保存

                        String token = json.optString("token");
                        String loginType = json.optString("loginType", "0");
                        String pwd = json.optString("password");
                        String phoneCode = "";
                        if ("2".equals(loginType)) {
                            phoneCode = json.optString("phoneCode");
                        }
                        // Saves the account using the same secret rule as loginCallback: phoneCode
                        // for loginType "2", otherwise password.
                        saveLoginAccount(userName, token, loginType, "2".equals(loginType) ?
                                phoneCode : pwd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "openService": {
                    openService();
                }
                break;
                case "logout":
                    ResultCallback<Void> ResultCallback =
                            SdkInfo.getInstance().getResultCallback();
                    // With no result callback registered, logout does nothing. Otherwise the 50 ms
                    // fade starts first, and onPositive(null) runs right away, before finish is
                    // called.
                    if (ResultCallback != null) {
                        fadeOutAndFinish();
                        ResultCallback.onPositive(null);
                    }
                    break;
                case "joinQQGroup":
                    // Stores a per-user flag under the user id plus "_qqGroupKeyCache" before
                    // handing the join to SdkHolder.sdk.
                    PrefsUtils.saveBoolean(this, PrefsUtils.getUserId(this) + "_qqGroupKeyCache",
                            true);
                    SdkHolder.sdk.joinQqGroup(this);
                    break;
                default:
                    // Unknown method names are only logged and otherwise ignored.
                    Log.e("调用无效的方法名=", method);
                    break;
            }
        }
    }

    /**
     * Text containing the literal "url": is returned as is. Decoding would turn '+' into spaces
     * and %xx sequences into characters inside an embedded URL. Otherwise %7B%22a%22%3A1%7D
     * becomes {"a":1}. A malformed % sequence makes URLDecoder throw IllegalArgumentException,
     * which is not caught here.
     */
    private String decodeUrlParam(String data) {
        try {
            // 已包含url字段的数据不再解码
            if (!data.contains("\"url\":")) {
                data = URLDecoder.decode(data, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return data;
    }

    // 注册上报
    private void registerReport(Activity activity) {
        // Prefers the SDK's stored application context and falls back to this activity's. If both
        // are unavailable, nothing is reported.
        Context applicationContext = SdkHolder.appContext;
        if (applicationContext == null) {
            if (activity == null) {
                return;
            }
            applicationContext = activity.getApplicationContext();
        }
        Logger.logDebug("registerReport is called");
        Log.d("xqx-test", "registerReport is called");
        // Skips the request when the stored flag matches the current game, ad and user ids. The
        // report is therefore sent once per combination.
        if (isReportRegistered(applicationContext)) {
            Logger.logDebug("this account had registerReport");
            Log.d("xqx-test", "this account had registerReport");
            return;
        } else {
            final Context context = applicationContext;
            ResultCallback<String> registerCal = new ResultCallback<String>() {
                @Override
                public void onPositive(String result) {
                    Logger.logDebug("registerReport successfully");
                    Log.d("xqx-test", "registerReport successfully");
                    // The flag is saved only on success, so a failed report is retried on the next
                    // isNewAccountLogin call.
                    RegisterReportFlagUtil.saveRegisterReportFlag(context);
                }

                @Override
                public void onNegative(Bundle data) {
                    Logger.logDebug("registerReport failed:" + data.toString());
                    Log.d("xqx-test", "registerReport failed:" + data.toString());
                }
            };
            // The request is handed to ApiRequest together with the callback, which saves or logs
            // the outcome.
            ApiRequest.request(new RegisterReportRequest(applicationContext), registerCal, false);
        }
    }

    // 判断是否已上报注册
    private boolean isReportRegistered(Context context) {
        // The flag is plain concatenation of game id, ad id and user id with no hashing. For
        // example, "12", "34" and "u9" give "1234u9". A null part is written as "null".
        String savedMD5Flag = RegisterReportFlagUtil.getRegisterReportFlag(context);
        String userId = PrefsUtils.getUserId(context);
        String gameId = SdkConfig.getGameId(context);
        String appStu = SdkConfig.getAdId(context);
        String currentMD5Flag = String.format("%s%s%s", gameId, appStu, userId);
        // A blank combination counts as not reported, so a report is still attempted.
        if (currentMD5Flag == null || "".equals(currentMD5Flag.trim().toString())) {
            return false;
        }
        return currentMD5Flag.equals(savedMD5Flag);
    }


    private void openService() {
    }

    /**
     * Keeps every saved account as a JSON array string in the preference "SW_saving_accounts". The
     * account whose username matches gets autoLogin "true", a new token and time, and the secret.
     * Every other entry gets autoLogin "false". loginType is not updated on an existing entry.
     */
    private void saveLoginAccount(String username, String token, String loginType,
                                  String password) {
        String savingAccounts = PrefsUtils.readString(this, "SW_saving_accounts");
        if (!TextUtils.isEmpty(savingAccounts)) {
            try {
                //把其他的已保存的账号放在列表里面
                JSONArray accountsArray = new JSONArray(savingAccounts);
                JSONArray finalAccountsArray = new JSONArray();
                boolean accountFound = false;
                for (int position = 0; position < accountsArray.length(); position++) {
                    // The cast assumes each stored element is an object. Any other element throws
                    // ClassCastException, which this catch does not handle.
                    JSONObject accountObject = (JSONObject) accountsArray.get(position);
                    if (accountObject.optString("username").equals(username)) {
                        accountFound = true;
                        accountObject.put("autoLogin", "true");
                        accountObject.put("token", token);
                        accountObject.put("time", currentTimeString());
                        if ("2".equals(loginType)) {
                            accountObject.put("phoneCode", password);
                        } else {
                            accountObject.put("password", password);
                        }
                    } else {
                        accountObject.put("autoLogin", "false");
                    }
                    finalAccountsArray.put(accountObject);
                }
                if (!accountFound) {
                    // JSONObject.quote adds the surrounding quotes and escapes the values, so the
                    // formatted text parses as JSON. The same secret fills both password and
                    // phoneCode in a new entry.
                    String format =
                            "{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\",\"password\":%s,\"phoneCode\":%s}";
                    String userString = String.format(format, JSONObject.quote(username),
                            JSONObject.quote(token), JSONObject.quote(loginType),
                            currentTimeString(), JSONObject.quote(password), JSONObject.quote(password));
                    JSONObject lastLoginUser = new JSONObject(userString);

                    // An account not found in the list is appended as the last entry.
                    finalAccountsArray.put(lastLoginUser);
                }
                PrefsUtils.saveString(this, "SW_saving_accounts",
                        finalAccountsArray.toString());
                Logger.logDebug("=================================================================");
                Logger.logDebug("saved accounts: " + finalAccountsArray.length());
                Logger.logDebug("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //保存第一个登陆用户
            String format =
                    "[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType" +
                            "\":%s,\"time\":\"%s\",\"password\":%s,\"phoneCode\":%s}]";
            // With nothing stored yet, the single-entry array text is written directly without
            // being parsed first.
            String finalAccountsArray = String.format(format, JSONObject.quote(username),
                    JSONObject.quote(token), JSONObject.quote(loginType),
                    currentTimeString(), JSONObject.quote(password), JSONObject.quote(password));


            PrefsUtils.saveString(this, "SW_saving_accounts",
                    finalAccountsArray);
            Logger.logDebug("saved account: " + username);
        }
    }

    @SuppressLint({"SimpleDateFormat"})
    private String currentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    private String buildUserCenterUrl(String param) {
        String url;
        url = "https://sdk-h5.example/suwan/index.html?type=swUserCenter&param=" + param;

        if (launchExtras != null) {
            url = String.format("%s&param=%s", launchExtras.getString("UserCenterUrl"), param);
        }

        NetParamsReturnData netParamsReturnData = SdkInfo.getInstance().getExtraInfo();
        if (netParamsReturnData != null) {
            Logger.logDebug("netParamsReturnData != null");
            Logger.logDebug("netParamsReturnData = " + netParamsReturnData.toString());
            // With no role data, the base URL is used. With role data, the rebate URL is used when
            // isServiceEnabled is true, and the base URL otherwise; the logged rebate flag does
            // not affect the choice.
            if (SdkInfo.getInstance().getRoleData() == null) {
                Logger.logDebug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() == null");
                //未创建角色
                if (!TextUtils.isEmpty(netParamsReturnData.getBaseUrl()) && netParamsReturnData.getBaseUrl().startsWith("http")) {
                    url = String.format("%s&param=%s", netParamsReturnData.getBaseUrl(), param);
                }

            } else {
                Logger.logDebug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() != null");
                Logger.logDebug("RuntimeCacheHelper.getInstance().isRebateStatus() = "
                        + SdkInfo.getInstance().isPtbRebateEnabled());

                if (SdkInfo.getInstance().isServiceEnabled()) {
                    if (!TextUtils.isEmpty(netParamsReturnData.getRebateBaseUrl()) && netParamsReturnData.getRebateBaseUrl().startsWith("http")) {
                        url = String.format("%s&param=%s",
                                netParamsReturnData.getRebateBaseUrl(), param);
                    }
                } else {
                    if (!TextUtils.isEmpty(netParamsReturnData.getBaseUrl()) && netParamsReturnData.getBaseUrl().startsWith("http")) {
                        url = String.format("%s&param=%s", netParamsReturnData.getBaseUrl(),
                                param);
                    }
                }
            }
        }
        return url;
    }

    /**
     * Always animates from 1 to 0, whatever the current alpha. finish runs only when the 50 ms
     * animation ends.
     */
    private void fadeOutAndFinish() {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        animator.setDuration(50);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    /**
     * Runs over 800 ms, starting from the 0 alpha that setupWebView set for the pay center.
     */
    private void fadeIn() {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        animator.setDuration(800);
        animator.start();
    }

    /**
     * Static entry used by the WebViewClient to reach the private dispatcher on this activity.
     */
    public static void handleUrlScheme(SdkNetActivity activity, String url) {
        activity.dispatchJsMethod(url);
    }

    public WebViewClient webViewClient = new WebViewClient() {

        // Below API 21 the default handler is used, and from API 21 up null is returned. Both
        // leave the request to the WebView's normal loading.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }


        // API 21+ overload. Every branch returns true, so the WebView never performs a navigation
        // itself.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            // The "alipay" prefix already covers "alipays:". These URLs are handed to another app
            // and never loaded in the page.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.i("xqx-test", "调起支付宝: ");
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(url)));
                        }
                    });
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(SdkNetActivity.this, "请下载支付宝");
                    return true;
                }
            }
            if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.i("xqx-test", "调起微信: ");
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(url)));
                        }
                    });
                    return true;
                } catch (Exception e) {
                    ToastUtils.showToast(SdkNetActivity.this, "请下载微信");
                    return true;
                }
            }
            // 页面发来的客户端调用在本地分发处理
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                handleUrlScheme(SdkNetActivity.this, url);
                return true;
            }
            // Any other URL is reloaded explicitly into this WebView, so navigation stays inside
            // the activity.
            getWebView(SdkNetActivity.this).loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("alipay") || url.startsWith("weixin")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(SdkNetActivity.this,
                            url.startsWith("alipay") ? "请下载支付宝" : "请下载微信");
                }
                return true;
            }
            // 页面发来的客户端调用在本地分发处理
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                handleUrlScheme(SdkNetActivity.this, url);
                return true;
            }
            getWebView(SdkNetActivity.this).loadUrl(url);
            return true;
        }

    };

    /**
     * The panel that is set as the content view. The fade animations change its alpha, and its
     * webView is the one configured here.
     */
    public WebPanel contentView;
    public WebView webView;
    public String placementId;
    /**
     * Set by passThroughUrl and read by dispatchJsMethod to reject calls from other hosts.
     */
    private String pageHost;// 加载页面所在的host

    /**
     * When non-null, its URL keys replace the default page URLs in setupWebView and
     * buildUserCenterUrl.
     */
    public static Bundle launchExtras;
    /**
     * Defaults to 0, so the login page opens unless a caller sets another value first.
     */
    public static int pageType;

    public static WebView getWebView(SdkNetActivity activity) {
        return activity.webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        contentView = new WebPanel(this);
        setContentView(contentView);
        // webView must be assigned before setupWebView, which dereferences it right away.
        webView = contentView.webView;
        setupWebView();
    }

    //WebView里面的返回功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It steps back in WebView history when possible and
        // otherwise does nothing, so back never closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission results to PermissionUtil after the framework handles them.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
