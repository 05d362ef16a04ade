/*
 * Shows the user center web page full screen and turns page navigations whose scheme contains
 * "jiuliclient" into native actions. onCreate builds the PageWebView and loads the page with the
 * session params in its query. The WebViewClient passes a navigation to parseMethodForUrl only
 * when the current page's host equals the host recorded at load time; that method reads the method
 * name between the first ':' and the first '?'. Login results are saved to a JSON account list in
 * shared preferences and handed to the SessionManager user callback, and registration may save a
 * screenshot first. The page sets agreeDialogShowing and sdkFinished, and the back key and
 * onResume read them.
 */
package com.tortemex.clogic.in.h5;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.activation.PermissionUtil;
import com.tortemex.package_.activation.SdkLog;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.activation.ToastUtil;
import com.tortemex.package_.network.RequestHelper;
import com.tortemex.package_.dialog.PermissionDialog;
import com.tortemex.package_.floatwindow.FloatManager;
import com.tortemex.package_.payinfo.UserDetailRequest;
import com.tortemex.package_.view.PageWebView;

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

/**
 * H5 界面
 */
public class UserCenterActivity extends Activity {

    /**
     * Taken from contentLayout in onCreate, so loadUserCenterPage must run only after that
     * assignment.
     */
    public WebView webView;

    /**
     * Becomes true on the "sdkFinish" message; from then on every onResume pushes the unread
     * messages to the page again.
     */
    public boolean sdkFinished = false;
    /**
     * True from "openAgreeDialog" until "closeAgreeDialog"; while true, onKeyDown swallows the
     * back key.
     */
    public boolean agreeDialogShowing = false;
    /**
     * The view that fadeOutAndFinish animates to transparent before finishing.
     */
    public PageWebView contentLayout;

    /**
     * Host of the URL loaded by loadUserCenterPage; it stays null until then, and isBridgeUrl
     * rejects every bridge call while it is null.
     */
    private String pageHost;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, otherwise the framework throws once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        contentLayout = new PageWebView(this);
        setContentView(contentLayout);
        webView = contentLayout.webView;

        loadUserCenterPage();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity stays open while the page shows
        // its agreement dialog; all other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && agreeDialogShowing) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionUtil can resolve the callback passed to requestPermission in the
        // registerLoginCallback branch.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before sdkFinish nothing is pushed here; the first push happens in the sdkFinish case
        // itself.
        if (sdkFinished) {
            sendUnreadMessages();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadUserCenterPage() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // JavaScript is needed by the page and by the javascript: URL that sendUnreadMessages
        // loads.
        settings.setJavaScriptEnabled(true);
        // This replaces the whole user agent string rather than appending to it.
        settings.setUserAgentString("h5-suwan");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setDomStorageEnabled(false);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The client is set before loadUrl so that the first navigations already go through its
        // overrides.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves alert dialogs to the WebView's default handling.
                return false;
            }
        });
        // The params text is URL-encoded before it goes into the query.
        String param = Uri.encode(SessionManager.getInstance().buildParams());
        // Encoding keeps the whole params text inside one query value: for example "a=1&b=2"
        // becomes "a%3D1%26b%3D2".
        String url = String.format("https://sdk-h5.vendor.example/h5/index.html?type=swUserCenter&param=%s", param);
        if (!AppMetaHelper.isDebug(this)) {
            url = String.format("https://sdk-h5.vendor.example/h5/index.html?type=swUserCenter&param=%s", param);
        }
        // The host recorded here is what isBridgeUrl later requires the currently shown page to
        // have.
        pageHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
        SdkLog.debug("open url -> " + url);
    }

    /**
     * Returns true only when the scheme contains "jiuliclient" and the view's current page has the
     * same host as pageHost, compared ignoring case. A null scheme, null current URL or null
     * pageHost gives false. For example, "jiuliclient:close?x" raised while a page from another
     * host is shown returns false.
     */
    private boolean isBridgeUrl(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        // The test uses contains rather than equals, so any scheme that includes the text passes
        // this step.
        if (scheme == null || !scheme.contains("jiuliclient")) {
            return false;
        }
        String current = view.getUrl();
        if (current == null || pageHost == null) {
            return false;
        }
        return pageHost.equalsIgnoreCase(Uri.parse(current).getHost());
    }


    /**
     * Both shouldOverrideUrlLoading overloads behave the same way. A bridge URL is dispatched, and
     * any other URL is loaded again into this same view. Because both return true, the WebView
     * never handles a navigation itself, so links stay inside this view.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("jiuli-test", "shouldOverrideUrlLoading");
            // The contains check is a cheap pre-filter; isBridgeUrl then checks the scheme and the
            // host.
            if (url.contains("jiuliclient") && isBridgeUrl(view, url)) {
                dispatchUrl(UserCenterActivity.this, url);
                return true;
            }
            // Loading the URL here and returning true keeps ordinary links in this WebView.
            view.loadUrl(url);
            return true;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("jiuli-test", "shouldOverrideUrlLoading");
            if (url.contains("jiuliclient") && isBridgeUrl(view, url)) {
                dispatchUrl(UserCenterActivity.this, url);
                return true;
            }

            view.loadUrl(url);
            return true;
        }
    };

    /**
     * Static forwarder so the anonymous client can reach the instance method.
     */
    public static void dispatchUrl(UserCenterActivity userCenterActivity, String url) {
        userCenterActivity.parseMethodForUrl(url);
    }

    /**
     * The method name is the text between the first ':' and the first '?'. For example,
     * "jiuliclient:copyClick?%7B%7D" yields "copyClick", and each case then reads the text after
     * the '?'. A URL that lacks either character is ignored.
     */
    public final void parseMethodForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains(":") && url.contains("?")) {
            String method = url.substring(url.indexOf(":") + 1, url.indexOf("?"));

            switch (method) {
                case "closeAgreeDialog"://关闭用户协议 对话框
                    // Only clears the flag, so the back key works again.
                    agreeDialogShowing = false;
                    break;
                case "copyClick"://js 调用,判断是否复制该 字段里的 code，文本，都在里面
                    // Worked example:
                    // "%7B%22content%22%3A%22ABC%22%2C%22toastMsg%22%3A%22ok%22%7D" decodes to
                    // {"content":"ABC","toastMsg":"ok"}, which copies ABC and toasts ok. A missing
                    // key becomes an empty string through optString.
                    String paramsJson = url.substring(url.indexOf("?") + 1);
                    paramsJson = decodeUrlParam(paramsJson);
                    Log.i("jiuli-test", "parseMethodForUrl: copyClick = " + paramsJson);
                    JSONObject copyClick = null;
                    try {
                        // Malformed JSON is only printed, and nothing is copied.
                        copyClick = new JSONObject(paramsJson);
                        String copyText = copyClick.optString("content");
                        String toastMsg = copyClick.optString("toastMsg");
                        copyToClipboard(copyText, toastMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "close"://关闭 H5
                    fadeOutAndFinish();
                    break;
                case "logout"://登出
                    ICallback<Void> logoutCallback = SessionManager.getInstance().getLogoutCallback();
                    // With no logout callback registered nothing happens and the page stays open.
                    // Otherwise the callback runs right after the 50 ms fade starts, so it runs
                    // before finish.
                    if (logoutCallback != null) {
                        fadeOutAndFinish();
                        logoutCallback.onPositive(null);
                    }
                    break;
                case "loginCallback":
                    String paramsJson1 = url.substring(url.indexOf("?") + 1);

                    // An empty query shows a toast and returns, leaving the page open.
                    if (TextUtils.isEmpty(paramsJson1)) {
                        ToastUtil.showToast(this, "登录信息没有返回");
                        return;
                    }
                    //解决中文乱码问题
                    paramsJson1 = decodeUrlParam(paramsJson1);

                    Log.i("jiuli-test", "parseMethodForUrl: loginCallback");
                    try {
                        JiuLiUser jiuLiUser = new JiuLiUser();
                        JSONObject loginInfo = new JSONObject(paramsJson1);
                        // Defaults: age 0, time "0" and loginType "0". Other missing fields become
                        // empty strings.
                        jiuLiUser.setAge(loginInfo.optInt("age", 0));
                        jiuLiUser.setUserId(loginInfo.optString("rid"));

                        String username = loginInfo.optString("username");
                        jiuLiUser.setUserName(username);

                        String token = loginInfo.optString("token");
                        jiuLiUser.setToken(token);

                        String time = loginInfo.optString("time", "0");

                        jiuLiUser.setTime(time);
                        jiuLiUser.setIsNew(loginInfo.optString("isnew"));
                        jiuLiUser.setSign(loginInfo.optString("vsign"));

                        //保存信息

                        String loginType = loginInfo.optString("loginType", "0");

                        // The account list is stored before the user callback fires and before the
                        // fade starts.
                        saveAccount(username, token, loginType);
                        SessionManager.getInstance().getUserCallback().onPositive(jiuLiUser);
                        fadeOutAndFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(this, "登录失败:" + e.getMessage());
                    }
                    break;

                // Parses the same way as loginCallback. The difference is that before the user
                // callback it saves a screenshot of the window when storage write permission is
                // already held, or asks for that permission through PermissionDialog first.
                case "registerLoginCallback"://注册、登陆信息
                    //获取 url 后面的 信息
                    String paramsJson2 = url.substring(url.indexOf("?") + 1);

                    if (TextUtils.isEmpty(paramsJson2)) {
                        ToastUtil.showToast(this, "登录信息没有返回");
                        return;
                    }
                    //解决中文乱码问题
                    paramsJson2 = decodeUrlParam(paramsJson2);

                    Log.i("jiuli-test", "parseMethodForUrl: loginCallback");
                    try {

                        JiuLiUser jiuLiUser = new JiuLiUser();

                        JSONObject loginInfo = new JSONObject(paramsJson2);
                        jiuLiUser.setAge(loginInfo.optInt("age", 0));
                        jiuLiUser.setUserId(loginInfo.optString("rid"));

                        String username = loginInfo.optString("username");
                        jiuLiUser.setUserName(username);

                        String token = loginInfo.optString("token");
                        jiuLiUser.setToken(token);

                        String time = loginInfo.optString("time", "0");

                        jiuLiUser.setTime(time);
                        jiuLiUser.setIsNew(loginInfo.optString("isnew"));
                        jiuLiUser.setSign(loginInfo.optString("vsign"));

                        //保存信息

                        String loginType = loginInfo.optString("loginType", "0");
                        saveAccount(username, token, loginType);

                        // With the permission already held, the capture happens at once, of the
                        // window as it is drawn now.
                        if (PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            captureScreen(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs from saveScreenshot after the file has been written
                                    // and its stream closed, or at once if the file cannot be
                                    // opened. The user callback always comes before the close.
                                    SessionManager.getInstance().getUserCallback().onPositive(jiuLiUser);
                                    finishActivity(UserCenterActivity.this);
                                }
                            });
                        } else {
                            // Only confirming this dialog starts the system permission request;
                            // the text says storage is used to save the registration screenshot.
                            new PermissionDialog(this, "读取手机存储权限，用于保存注册账号截图，避免您因丢失账号造成损失", new PermissionDialog.PermissionCallback() {
                                @Override
                                public void onConfirm(View view) {
                                    PermissionUtil.requestPermission(UserCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtil.PermissionCallback() {
                                        @Override
                                        public void onPermissionGranted() {
                                            captureScreenThen(UserCenterActivity.this, new Runnable() {
                                                @Override
                                                public void run() {
                                                    SessionManager.getInstance().getUserCallback().onPositive(jiuLiUser);
                                                    finishActivity(UserCenterActivity.this);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            // A denial still completes the login, only without the
                                            // screenshot.
                                            SessionManager.getInstance().getUserCallback().onPositive(jiuLiUser);
                                            finishActivity(UserCenterActivity.this);
                                        }
                                    });
                                }
                            }).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(this, "登录失败:" + e.getMessage());
                    }
                    break;
                case "openAgreeDialog":
                    // From here until closeAgreeDialog, onKeyDown blocks the back key.
                    agreeDialogShowing = true;
                    break;
                case "openService":
                    openCustomerService();
                    break;
                case "sdkFinish":
                    // The flag is set before the push so that later onResume calls repeat it.
                    sdkFinished = true;
                    sendUnreadMessages();
                    break;
                default:
                    // An unknown method name is only logged.
                    Log.e("调用无效的方法名=", method);
                    break;
            }

        }
    }

    /**
     * 返回未读消息
     */
    public final void sendUnreadMessages() {
        // The stored text is put unquoted into the JavaScript call, so it must be a valid script
        // expression: "3" gives javascript:getUnreadMessages(3). A null or empty value skips the
        // call.
        String unreadMessages = SharedPreferenceHelper.getQiYuUnreadMessage(this);
        Log.i("jiuli-test", "获取未读信息 ： getUnreadMessageAndSendToH5Sdk: " + unreadMessages);
        if (TextUtils.isEmpty(unreadMessages)) {
            return;
        }
        webView.loadUrl("javascript:getUnreadMessages(" + unreadMessages + ")");
    }

    /**
     * Decodes %XX sequences as UTF-8 and '+' as a space, so "a+b%3D1" becomes "a b=1". If the
     * encoding exception is thrown, the input is returned unchanged.
     */
    public final String decodeUrlParam(String paramValue) {
        try {
            paramValue = URLDecoder.decode(paramValue, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return paramValue;
    }

    /**
     * Keeps a JSON array under "JL_saving_accounts". Each entry whose username matches gets
     * autoLogin "true" with the new token and time, and every other entry gets autoLogin "false".
     * If none matched, a new entry including loginType is appended. Example: with a and b stored,
     * saving b leaves a false and b true; saving c sets both false and appends c as true. An
     * existing entry keeps its old loginType.
     */
    public final void saveAccount(String username, String token, String loginType) {
        String savingAccounts = SharedPreferenceHelper.getStringValue(this, "JL_saving_accounts");
        if (!TextUtils.isEmpty(savingAccounts)) {
            try {
                JSONArray jsonArray = new JSONArray(savingAccounts);
                JSONArray newJsonArray = new JSONArray();
                boolean accountFound = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String accountName = jsonObject.optString("username");
                    if (accountName.equals(username)) {
                        accountFound = true;
                        jsonObject.put("autoLogin", "true");
                        jsonObject.put("token", token);
                        jsonObject.put("time", getCurrentTime());
                    } else {
                        jsonObject.put("autoLogin", "false");
                    }
                    newJsonArray.put(jsonObject);
                }
                if (!accountFound) {
                    String currentTime = getCurrentTime();
                    // JSONObject.quote escapes and wraps each value, so a username with quotes or
                    // backslashes still yields valid JSON. The time goes inside literal quotes
                    // because its format has no characters that need escaping.
                    String accountStr = String.format("{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}",
                            JSONObject.quote(username),
                            JSONObject.quote(token),
                            JSONObject.quote(loginType),
                            currentTime);
                    JSONObject jsonObject = new JSONObject(accountStr);
                    newJsonArray.put(jsonObject);
                }
                SharedPreferenceHelper.putStringValue(this, "JL_saving_accounts", newJsonArray.toString());
                SdkLog.debug("=================================================================");
                SdkLog.debug("saved accounts: " + newJsonArray.length());
                SdkLog.debug("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // With no list stored yet, a one-element array is written directly.
        String currentTime = getCurrentTime();
        String accountStr = String.format("[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}]",
                JSONObject.quote(username),
                JSONObject.quote(token),
                JSONObject.quote(loginType),
                currentTime);
        SharedPreferenceHelper.putStringValue(this, "JL_saving_accounts", accountStr);
        SdkLog.debug("saved account: " + username);
    }

    public final String getCurrentTime() {
        // A new formatter is made on each call; it uses the default locale and time zone and gives
        // a 24-hour clock to the second.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Static forwarders let the anonymous permission callbacks reach the instance methods.
     */
    public static void finishActivity(UserCenterActivity userCenterActivity) {
        userCenterActivity.fadeOutAndFinish();
    }

    public static void captureScreenThen(UserCenterActivity userCenterActivity, Runnable runnable) {
        userCenterActivity.captureScreen(runnable);
    }

    /**
     * Turns on the drawing cache of the decor view and passes the cached bitmap to saveScreenshot.
     * If anything here throws, the exception is printed and action is not run.
     */
    public final void captureScreen(Runnable action) {
        try {
            Window window = getWindow();
            View viewTree = window.getDecorView();
            viewTree.setDrawingCacheEnabled(true);
            Bitmap drawingCache = viewTree.getDrawingCache();
            saveScreenshot(this, drawingCache, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save screenshot.
     *
     * @param context        the context.
     * @param bitmap         the bitmap.
     * @param successAction  the success action.
     */
    public void saveScreenshot(Activity context, Bitmap bitmap, Runnable successAction) {
        // A null bitmap returns without running successAction.
        if (context == null || bitmap == null) {
            return;
        }
        /*
         * Builds a .png filename from the current time in milliseconds.
         */
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + System.currentTimeMillis() + ".png";
        // The file goes in the external storage root and is named with the current milliseconds,
        // as in "<millis>.png".
        File file = new File(filePath);
        try {
            // A failure here is only printed; FileOutputStream below still tries to create the
            // file.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // When the stream cannot be opened, the action runs without anything being saved, so the
        // login still completes.
        if (outStream == null) {
            successAction.run();
            return;
        }
        /*
         * Compress the bitmap to .png format (lossless compression).
         */
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        try {
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        /*
         *  Close the output stream after use.
         */
        try {
            outStream.close();
            // The media scanner broadcast makes the new image show up in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
            Toast.makeText(context, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
            // The action runs only after a successful close; if close throws, neither the toast
            // nor the action happens.
            successAction.run();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void copyToClipboard(String content, String toastMsg) {
        // The clip is plain text with the label "text", and the toast shows toastMsg as passed.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtil.showToast(this, toastMsg);
    }


    /**
     * When isPtbRebate is set, the user detail is fetched first so that its totalpay value can be
     * passed to the SWQiYuImpLoader window. A JSON parse error or a failed request passes "0", and
     * a missing key passes an empty string. Otherwise FloatManager opens the window directly.
     */
    public final void openCustomerService() {
        if (SessionManager.getInstance().isPtbRebate()) {
            RequestHelper.sendRequest(new UserDetailRequest(this), new ICallback<String>() {
                @Override
                public void onPositive(String s) {
                    String totalPay;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        totalPay = jsonObject.optString("totalpay");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        totalPay = "0";
                    }

                    SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(UserCenterActivity.this,totalPay);
                }

                @Override
                public void onNegative(Bundle bundle) {
                    SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(UserCenterActivity.this,"0");
                }
            });
        } else {
            FloatManager.openCustomerService(this);
        }
    }

    /**
     * Fades contentLayout from alpha 1 to 0 over 50 ms and calls finish in onAnimationEnd. Any
     * code a caller runs after this call, such as the logout callback, runs before the activity
     * finishes.
     */
    public final void fadeOutAndFinish() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(contentLayout, "alpha", 1f, 0f);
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
