/*
 * Hosts a full-screen WebView that loads the user-center H5 page and acts as a bridge between the
 * page and the app. The page signals the app by navigating to URLs with a custom scheme. The
 * WebViewClient intercepts these and passes them to handleUrlCommand only when the current page's
 * host matches the host recorded when the page was first loaded. Login commands store the account
 * as a JSON array in preferences, give a UserInfo to the SDK's user-info callback and fade the
 * activity out; registration also saves a screenshot of the window to external storage, asking for
 * storage permission first. The flags sdkFinishRequested and agreeDialogOpen are set by the page
 * and later control resending unread messages on resume and swallowing the back key.
 */
package com.alrerix.clogic.in.h5;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tortemex.miaole.callback3.ResultCallback;
import com.tortemex.miaole.common.UserInfo;
import com.tortemex.miaole.qiyu.QiYuSdkLoader;
import com.tortemex.miaole.dialog.PermissionTipDialog;
import com.tortemex.miaole.http2.ApiRequest;
import com.tortemex.miaole.userdetail.UserDetailRequest;
import com.tortemex.miaole.support.SupportHelper;
import com.tortemex.miaole.utils.DebugUtils;
import com.tortemex.miaole.utils.LogUtils;
import com.tortemex.miaole.utils.PermissionHelper;
import com.tortemex.miaole.utils.PreferenceUtils;
import com.tortemex.miaole.utils.SdkManager;
import com.tortemex.miaole.util.ToastUtils;
import com.tortemex.miaole.widget.UserCenterLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends Activity {
    /**
     * Taken from contentView in onCreate; initWebView and sendUnreadMessages dereference it, so
     * neither may run before onCreate.
     */
    public WebView webView;

    /**
     * Root view of the window; fadeOutAndFinish animates its alpha before finishing.
     */
    public UserCenterLayout contentView;

    /**
     * 收到h5发起的sdkFinish通知
     */
    public boolean sdkFinishRequested = false;

    /**
     * 是否打开了协议弹窗
     */
    public boolean agreeDialogOpen = false;

    /**
     * 用户中心h5页面所在的host
     */
    private String h5Host;

    /**
     * Uses the device's default time zone and a 24-hour clock with second precision; a new
     * formatter is built on each call, so no formatter state is shared.
     */
    @SuppressLint("SimpleDateFormat")
    private String currentTimeString() {
        //获取当前时间
        Date nowTime = new Date(System.currentTimeMillis());
        //将时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(nowTime);
    }

    //将h5传过来的内容解码成中文
    private String decodeUrl(String txt) {
        // Example: "%7B%22a%22%3A1%7D" decodes to {"a":1}, and '+' becomes a space; if the charset
        // is rejected, the input is returned unchanged.
        try {
            txt = URLDecoder.decode(txt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return txt;
    }

    /**
     * 保存登录账号
     */
    private void saveLoginAccount(String username, String token, String loginType) {
        // The list is stored under "SW_saving_accounts" as a JSON array of objects with username,
        // token, autoLogin, loginType and time. After a save, the given username is marked
        // autoLogin "true" and every other stored entry "false".
        JSONObject jsonObject;
        JSONArray array;
        // 1.保存账号
        String value = PreferenceUtils.readString(this, "SW_saving_accounts");
        String saveValue = "";
        // JSONObject.quote escapes the value and adds the surrounding quotes, so a username
        // containing a quote or backslash still yields valid JSON; the time string is quoted by
        // the format itself.
        if (TextUtils.isEmpty(value)) {
            saveValue = String.format("[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}]",
                    JSONObject.quote(username),
                    JSONObject.quote(token),
                    JSONObject.quote(loginType),
                    currentTimeString());
            PreferenceUtils.saveString(this, "SW_saving_accounts", saveValue);
            LogUtils.logDebug("saved account: " + username);
        } else {
            try {
                // If the stored value is not a valid JSON array, the JSONException is only
                // printed, and neither the old list nor the new account is written.
                JSONArray jsonArray = new JSONArray(value);
                array = new JSONArray();
                boolean found = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = (JSONObject) jsonArray.get(i);
                    // Usernames are matched exactly and case-sensitively; a matched entry gets a
                    // new token and time but keeps its stored loginType.
                    if (jsonObject.optString("username").equals(username)) {
                        found = true;
                        jsonObject.put("autoLogin", "true");
                        jsonObject.put("token", token);
                        jsonObject.put("time", currentTimeString());
                    } else {
                        jsonObject.put("autoLogin", "false");
                    }
                    //再添加回去
                    array.put(jsonObject);
                }
                // An unseen username is appended to the end of the list, after all existing
                // entries.
                if (!found) {
                    jsonObject = new JSONObject(String.format("{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}",
                            JSONObject.quote(username),
                            JSONObject.quote(token),
                            JSONObject.quote(loginType),
                            currentTimeString()));
                    array.put(jsonObject);
                }
                PreferenceUtils.saveString(this, "SW_saving_accounts", array.toString());
                LogUtils.logDebug("=================================================================");
                LogUtils.logDebug("saved accounts: " + array.length());
                LogUtils.logDebug("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //解析h5通过url发起的客户端方法调用
    private void handleUrlCommand(String url) {
        // The command name is the text between the first ':' and the first '?'. Example:
        // "suwanclient:close?" gives startPos 12 and endPos 17, so the method is "close". A URL
        // without either character is ignored.
        if (TextUtils.isEmpty(url))
            return;
        String method;
        if (!url.contains(":") || !url.contains("?"))
            return;
        int startPos = url.indexOf(":") + 1;
        int endPos = url.indexOf("?");
        method = url.substring(startPos, endPos);
        switch (method) {
            case "logout": {//用户中心退出登录
                // Logout only acts when the SDK holds a logout callback; otherwise the page stays
                // open. The callback runs right after the 50 ms fade starts, before finish is
                // called.
                ResultCallback<Void> logoutCallback = SdkManager.getInstance().getLogoutCallback();
                if (logoutCallback != null) {
                    fadeOutAndFinish();
                    logoutCallback.onPositive(null);
                }
                break;
            }
            case "close"://用户中心关闭
                fadeOutAndFinish();
                break;
            case "openService"://打开客服
                openCustomerService();
                break;
            // agreeDialogOpen is read by onKeyDown, which swallows the back key while it is true.
            case "openAgreeDialog":
                agreeDialogOpen = true;
                break;
            case "closeAgreeDialog":
                agreeDialogOpen = false;
                break;
            case "sdkFinish":
                //收到这个消息就可以将未读通知发过去
                sdkFinishRequested = true;
                sendUnreadMessages();
                break;
            case "loginCallback": {
                String username, token;
                //h5传过来的内容是url编码的，在这里转换一下
                String decode = url.substring(endPos + 1);
                if (TextUtils.isEmpty(decode)) {
                    ToastUtils.showToast(UserCenterActivity.this, "登录信息没有返回");
                    return;
                }
                decode = decodeUrl(decode);
                Log.i("uc-test", "parseMethodForUrl: loginCallback");
                try {
                    final UserInfo roleData = new UserInfo();
                    JSONObject jsonObject = new JSONObject(decode);
                    //webView中返回的
                    roleData.setAge(jsonObject.optInt("age", 0));
                    roleData.setUserId(jsonObject.optString("rid"));
                    username = jsonObject.optString("username");
                    roleData.setUserName(username);
                    token = jsonObject.optString("token");
                    roleData.setToken(token);
                    roleData.setTime(jsonObject.optString("time", "0"));
                    roleData.setIsNew(jsonObject.optString("isnew"));
                    roleData.setSign(jsonObject.optString("vsign"));
                    String loginType = jsonObject.optString("loginType", "0");
                    // The account is saved before the callback and finish; a JSON parse error
                    // skips all three and only shows a toast with the message.
                    saveLoginAccount(username, token, loginType);
                    SdkManager.getInstance().getUserInfoCallback().onPositive(roleData);
                    fadeOutAndFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(UserCenterActivity.this, "登录失败:" + e.getMessage());
                }
                break;
            }
            // Parses the payload just like loginCallback. The callback is delivered and the
            // activity finished whether storage permission was already held, granted on request or
            // denied. When the screenshot runs, delivery waits until after it.
            case "registerLoginCallback":
                //h5传过来的内容是url编码的，在这里转换一下
                String u = url.substring(endPos + 1);
                if (TextUtils.isEmpty(u)) {
                    ToastUtils.showToast(UserCenterActivity.this, "登录信息没有返回");
                    return;
                }
                u = decodeUrl(u);
                Log.i("uc-test", "parseMethodForUrl: loginCallback");
                try {
                    final UserInfo roleData = new UserInfo();
                    JSONObject jsonObject2 = new JSONObject(u);
                    roleData.setAge(jsonObject2.optInt("age", 0));
                    roleData.setUserId(jsonObject2.optString("rid"));
                    String userName2 = jsonObject2.optString("username");
                    roleData.setUserName(userName2);
                    String token2 = jsonObject2.optString("token");
                    roleData.setToken(token2);
                    roleData.setTime(jsonObject2.optString("time", "0"));
                    roleData.setIsNew(jsonObject2.optString("isnew"));
                    roleData.setSign(jsonObject2.optString("vsign"));
                    String loginType2 = jsonObject2.optString("loginType", "0");
                    saveLoginAccount(userName2, token2, loginType2);
                    // With permission already held, the screenshot runs at once, and the callback
                    // and fade-out run from its onFinish.
                    if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        captureScreenshot(() -> {
                            SdkManager.getInstance().getUserInfoCallback().onPositive(roleData);
                            finishActivity(this);
                        });
                    } else {
                        //先告知用户需要存储权限的目的，然后请求该权限
                        new PermissionTipDialog(this, "读取手机存储权限，用于保存注册账号截图，避免您因丢失账号造成损失", new PermissionTipDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(View v) {
                                PermissionHelper.requestPermission(UserCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        new PermissionHelper.PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                captureScreenshotThen(UserCenterActivity.this, () -> {
                                                    SdkManager.getInstance().getUserInfoCallback().onPositive(roleData);
                                                    finishActivity(UserCenterActivity.this);
                                                });
                                            }

                                            @Override
                                            public void onDenied() {
                                                // On denial no screenshot is taken, but login still
                                                // completes.
                                                SdkManager.getInstance().getUserInfoCallback().onPositive(roleData);
                                                finishActivity(UserCenterActivity.this);
                                            }
                                        });
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(UserCenterActivity.this, "登录失败:" + e.getMessage());
                }
                break;
            case "copyClick": {//h5传过来的内容是url编码的，在这里转换一下
                // Expects {"content":…, "toastMsg":…}; unlike the login commands there is no empty
                // check, so an empty payload fails to parse and is only logged.
                String decodeStr = decodeUrl(url.substring(endPos + 1));
                Log.i("uc-test", "parseMethodForUrl: copyClick = " + decodeStr);
                try {
                    JSONObject jsonObject = new JSONObject(decodeStr);
                    //复制到剪贴板
                    copyToClipboard(jsonObject.optString("content"), jsonObject.optString("toastMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                Log.e("调用无效的方法名=", method);
                break;
        }
    }

    /**
     * The decor view's drawing cache captures the whole window, WebView included. Any exception is
     * logged and onFinish is then run.
     */
    private void captureScreenshot(Runnable onFinish) {
        View curView = null;
        try {
            curView = getWindow().getDecorView();
            // getDrawingCache only builds a bitmap while the cache is enabled; a null bitmap makes
            // saveBitmapToAlbum skip saving and just run onFinish.
            curView.setDrawingCacheEnabled(true);
            Bitmap bitmap = getWindow().getDecorView().getDrawingCache();
            saveBitmapToAlbum(UserCenterActivity.this, bitmap, onFinish);
        } catch (Exception e) {
            e.printStackTrace();
            onFinish.run();
        }
    }

    /**
     * The stored user key is placed unquoted inside the JavaScript call, so it must already be a
     * valid JavaScript argument such as a JSON literal; an empty key sends nothing.
     */
    private void sendUnreadMessages() {
        //获取未读信息 : getUnreadMessages
        String causeString = PreferenceUtils.getUserKey(this);
        Log.i("uc-test", "获取未读信息 ： getUnreadMessageAndSendToH5Sdk: " + causeString);
        if (TextUtils.isEmpty(causeString)) {
            return;
        }
        webView.loadUrl("javascript:getUnreadMessages(" + causeString + ")");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript is turned on so the page can run and navigate to command URLs. The cache is
        // bypassed and DOM storage is off, so each load fetches fresh content.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("h5-suwan");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false lets the WebView handle alert() in its default way.
                return false;
            }
        });
        String param = SdkManager.getInstance().toJson();
        String webViewUrl = String.format("https://sdk-h5.provider.example/h5/index.html?type=swUserCenter&param=%s", param);
        if (!DebugUtils.isDebug(this)) {
            webViewUrl = String.format("https://sdk-h5.provider.example/h5/index.html?type=swUserCenter&param=%s", param);
        }
        // h5Host must be set before loadUrl so that isH5Page can accept commands from the very
        // first page.
        h5Host = Uri.parse(webViewUrl).getHost();
        webView.loadUrl(webViewUrl);
        LogUtils.logDebug("open url -> " + webViewUrl);
    }

    private void openCustomerService() {
        // With rebates enabled, the user detail is fetched first to pass "totalpay" to the
        // customer-service window. A parse failure or a failed request passes "0" instead.
        if (SdkManager.getInstance().isPtbRebateEnabled()) {
            ApiRequest.request(new UserDetailRequest(this), new ResultCallback<String>() {
                @Override
                public void onPositive(String data) {
                    String money;
                    try {
                        money = new JSONObject(data).optString("totalpay");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        money = "0";
                    }
                    QiYuSdkLoader.getSdk().showCustomerServiceWindow(UserCenterActivity.this, money);
                }

                @Override
                public void onNegative(Bundle data) {
                    QiYuSdkLoader.getSdk().showCustomerServiceWindow(UserCenterActivity.this, "0");
                }
            });
        } else {
            SupportHelper.contactService(this);
        }
    }

    private void copyToClipboard(String content, String toastMsg) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip label is "text"; the toast is shown with toastMsg as given, even if it is
        // empty.
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtils.showToast(UserCenterActivity.this, toastMsg);
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null on API 21 and above tells the WebView to load the resource itself.
            int ver = Build.VERSION.SDK_INT;
            if (ver < 21) {
                return super.shouldInterceptRequest(view, url);
            } else return null;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("uc-test", "shouldOverrideUrlLoading: " + url);
            if (isClientCommandUrl(url)) {
                if (isH5Page(webView)) {
                    UserCenterActivity.handleUrl(UserCenterActivity.this, url);
                }
            } else {
                webView.loadUrl(url);
                return true;
            }

            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("uc-test", "shouldOverrideUrlLoading: " + url);
            if (isClientCommandUrl(url)) {
                if (isH5Page(view)) {
                    UserCenterActivity.handleUrl(UserCenterActivity.this, url);
                }
            } else {
                view.loadUrl(url);
                return true;
            }
            return true;
        }
    };

    //h5调用客户端方法时url中带的标识
    private static final String DEFAULT_URL = "suwanclient";

    private static boolean isClientCommandUrl(String url) {
        // The scheme is compared case-insensitively. For "suwanclient:close?", Uri.parse gives the
        // scheme "suwanclient", so the URL counts as a command.
        return url != null && DEFAULT_URL.equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    private boolean isH5Page(WebView view) {
        // getUrl is the page currently shown; it is null before any load, which makes this return
        // false.
        String pageUrl = view.getUrl();
        if (pageUrl == null || h5Host == null) {
            return false;
        }
        return h5Host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * Static entry point that the anonymous WebViewClient uses to reach the private command
     * handler.
     */
    public static void handleUrl(UserCenterActivity userCenterActivity, String url) {
        userCenterActivity.handleUrlCommand(url);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 截屏功能相关
    ///
    public static void captureScreenshotThen(UserCenterActivity activity, Runnable onFinish) {
        // Static wrapper used from the permission callback to start a capture on the given
        // activity.
        activity.captureScreenshot(onFinish);
    }

    /**
     * Writes a PNG named with the current milliseconds to the root of external storage. A failure
     * to create the file is only logged; the code still tries to open a stream, and if that fails
     * it runs onFinish and returns.
     */
    public void saveBitmapToAlbum(Activity activity, Bitmap bp, Runnable onFinish) {
        // A null activity or bitmap saves nothing and runs onFinish straight away.
        if (activity == null || bp == null) {
            onFinish.run();
            return;
        }
        //获取SD卡根目录
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + System.currentTimeMillis() + ".png";
        File file = new File(path);
        // 创建图片文件
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outputStream == null) {
            onFinish.run();
            return;
        }
        //压缩图片到PNG格式，100%的品质，并写入到流中
        bp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
            //通知系统扫描该文件以刷新相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);

            Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
            onFinish.run();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 系统生命周期
    ///

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature has to come before setContentView, because the window refuses feature
        // requests once its content has been set.
        super.onCreate(savedInstanceState);
        //去除标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //配置contentView
        contentView = new UserCenterLayout(this);
        setContentView(contentView);
        //配置WebView
        webView = contentView.webView;
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page reports an open agreement dialog, the back key is consumed so the
        // activity stays in place.
        if (keyCode == KeyEvent.KEYCODE_BACK && agreeDialogOpen) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the results lets PermissionHelper call the onGranted or onDenied callbacks
        // registered in registerLoginCallback.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the page has sent sdkFinish, unread messages are pushed again each time the
        // activity returns to the foreground.
        if (sdkFinishRequested) {
            sendUnreadMessages();
        }
    }

    private void fadeOutAndFinish() {
        // Fades contentView from fully visible to transparent over 50 ms and calls finish only
        // when the animation ends, so anything run after start still runs before the activity
        // closes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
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
     * Static wrapper so that lambdas and callbacks holding only an activity reference can trigger
     * the fade-out finish.
     */
    public static void finishActivity(UserCenterActivity activity) {
        activity.fadeOutAndFinish();
    }
}
