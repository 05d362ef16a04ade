/*
 * Sends SDK HTTP requests on background thread pools, keeps one shared loading dialog up while
 * counted requests are in flight, and delivers results to an ICallback on the main thread.
 * dispatch raises a request counter and may show the dialog under the class lock, then runs
 * RequestSender.post on the fixed or cached pool. dismissLoading lowers that counter and hides the
 * dialog only when it reaches zero. The worker turns the raw response into an error Bundle via
 * callbackError, or into the response's data object after validateSign has checked it.
 * loadFloatIcon separately downloads a floating icon bitmap picked from the current user order's
 * icon config.
 */
package com.tortemex.miaole.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.tortemex.clogic.in.widget.loading.LoadingDialog;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.adapter.BigDecimalAdapter;
import com.tortemex.miaole.adapter.BooleanAdapter;
import com.tortemex.miaole.adapter.DoubleAdapter;
import com.tortemex.miaole.adapter.FloatAdapter;
import com.tortemex.miaole.adapter.IntegerAdapter;
import com.tortemex.miaole.adapter.LongAdapter;
import com.tortemex.miaole.adapter.StringAdapter;
import com.tortemex.miaole.common.Md5Util;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.model2.IconConfig;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkApi {

    /**
     * Capped at five threads and shared by request, its aliases (dispatch with 0) and
     * loadFloatIcon, so a sixth concurrent task waits in the queue.
     */
    private static final ExecutorService fixedPool = Executors.newFixedThreadPool(5);

    /**
     * Creates threads as needed, so requestWithoutLoading (dispatch with 1) does not queue behind
     * tasks on the fixed pool.
     */
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    /**
     * Shared Gson whose handling of these types is replaced by the custom adapters; where two
     * classes are given, one factory covers both the primitive and the boxed type.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
            .create();

    /**
     * Results are posted through this to the main looper, so callers may touch UI from onPositive
     * and onNegative.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Matches by substring in the order written, and the first match wins; empty input gets a
     * generic message and unmatched text is returned unchanged. For example, a text holding both
     * "IllegalStateException" and "timeout" yields the illegal-data message, because that check
     * comes first.
     */
    private static String translateErrorMessage(String error) {
        if (TextUtils.isEmpty(error)) {
            return "无法获取异常数据，请稍后再试";
        }
        if (error.contains("SocketTimeoutException")) {
            return "请求连接超时，请稍后再试";
        } else if (error.contains("JsonSyntaxException")) {
            return "数据格式出错，请稍后再试";
        } else if (error.contains("IllegalStateException")) {
            return "非法数据，请稍后再试";
        } else if (error.contains("timeout")) {
            return "请求连接超时，请稍后再试";
        } else if (error.contains("HTTP 404 Not Found")) {
            return "请求404失败，请稍后再试";
        } else if (error.contains("No address associated with hostname")) {
            return "请检查设备网络连接状态";
        } else if (error.contains("ConnectException")) {
            return "连接失败，请检查设备网络连接状态";
        } else if (error.contains("Internal Server Error")) {
            return "请求500失败，请稍后再试";
        } else {
            return error;
        }
    }

    /**
     * Shares the class lock with dispatch, so counter changes and dialog swaps do not interleave.
     * With two requests in flight, the first call drops the counter to 1 and returns early; the
     * second drops it to 0 and hides the dialog.
     */
    private static synchronized void dismissLoading() {
        if (--activeRequests > 0) {
            return;
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            SdkLog.debug("loading dismiss-> " + loadingDialog.toString());
            loadingDialog.dismiss();
        }
        // Pairs with onLoginStateChanged(true) in dispatch and is reached only once the counter is
        // no longer positive.
        SdkState.getCurrentUserOrder().onLoginStateChanged(false);
    }

    //fixedPool:numeric=0
    //cachedPool:numeric=1
    private static void dispatch(int numeric, final BaseRequest requestParams, final ICallback<String> callback, boolean... showLoading) {
        // The count and the dialog are changed under the same class lock that dismissLoading
        // holds.
        synchronized (NetworkApi.class) {
            activeRequests++;
            SdkState.getCurrentUserOrder().onLoginStateChanged(true);
            // showLoading is optional: when it is omitted the dialog is shown, and only its first
            // value is read.
            boolean shouldShowLoading = showLoading.length > 0 ? showLoading[0] : true;
            if (shouldShowLoading) {
                if (null != requestParams.activity) {
                    // Only one dialog is tracked, so a showing one is dismissed before a new one
                    // is made for this request's activity. The count rises even when no dialog is
                    // shown, which keeps it balanced with dismissLoading.
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(requestParams.activity);
                    // The dialog is created even for a finishing activity, but it is shown only
                    // when the activity is not finishing.
                    if (!requestParams.activity.isFinishing()) {
                        loadingDialog.show();
                        SdkLog.debug("loading show -> " + loadingDialog.toString());
                    }
                }
            }
        }
        // 0 selects the fixed pool, and any other value selects the cached pool.
        ExecutorService executorService = numeric == 0 ? fixedPool : cachedPool;
        executorService.execute(new Runnable() {
            public void run() {
                // The blocking result is checked below for an "Exception:" prefix, an empty value,
                // and then a JSON body.
                final String response = RequestSender.post(requestParams);
                // Runs before any parsing, so every return path below has already released this
                // request's share of the count.
                dismissLoading();
                // For this one fixed API path, the raw response goes to onPositive with no error,
                // sign or state checks, and on the worker thread rather than the main thread.
                if (TextUtils.equals(requestParams.getApiPath(), "https://sdk.example/common/index.php/ct/response/ac/fusion/kyPlatform/huawei2")) {
                    callback.onPositive(response);
                    return;
                }
                if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
                    Log.e("sdk-test", "exception happen with:" + response);
                    // Keeps the text after the first marker. For example,
                    // "Exception:java.net.SocketTimeoutException: ..." becomes
                    // "java.net.SocketTimeoutException: ...", which maps to the timeout message.
                    String tempError = response.substring(response.indexOf("Exception:") + "Exception:".length());
                    tempError = translateErrorMessage(tempError);
                    // Failures detected locally report -1 for both code and state.
                    callbackError(callback,-1, -1, tempError);
                    return;
                }
                if (TextUtils.isEmpty(response)) {
                    Log.e("sdk-test", "没有数据返回");
                    callbackError(callback,-1, -1, "没有数据返回");
                    return;
                }
                JSONObject jsbody = null;
                try {
                    jsbody = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An unparseable body leaves jsbody null and is reported with the raw response
                // appended.
                if (jsbody == null) {
                    callbackError(callback,-1, -1, "请求返回数据错误=" + response);
                    return;
                }
                // Missing fields fall back to 0 or empty, so a body without "state" is treated as
                // a failure below.
                final int code = jsbody.optInt("code", 0);
                final int state = jsbody.optInt("state", 0);
                final String msg = jsbody.optString("msg", "");
                final JSONObject data = jsbody.optJSONObject("data");
                // The sign is checked before the state. A null data object passes validation, so
                // it reaches the state branch instead of failing here.
                final boolean isSignValidateSuccessfully = validateSign(data);
                if (!isSignValidateSuccessfully) {
                    callbackError(callback,-1, -1, "数据验证失败" + response);
                    return;
                }
                // Success needs state exactly 1 and a data object; otherwise the server's code,
                // state and msg go to the error callback.
                if (state != 1 || data == null) {
                    callbackError(callback,code, state, msg);
                    return;
                }
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Copies the top-level msg into data so the success payload
                                // carries it; this changes data after its sign was checked.
                                data.put("msg", msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String dataString = data.toString();
                            // When the serialized data is empty, a toast is shown and neither
                            // callback method is called.
                            if (TextUtils.isEmpty(dataString)) {
                                Log.e("sdk-test", "return response Data --> " + response);
                                ToastUtil.show(requestParams.context, "请求返回data数据为空，请重新尝试");
                                return;
                            }
                            callback.onPositive(dataString);
                        }
                    });

                }
            }
        });
    }

    /**
     * The dialog currently tracked, replaced on each loading request and read by dismissLoading,
     * both under the class lock.
     */
    private static LoadingDialog loadingDialog = null;

    /**
     * Number of dispatched requests not yet finished, raised in dispatch and lowered in
     * dismissLoading.
     */
    private static int activeRequests = 0;

    // The sign is the MD5 of all other values, ordered by key, followed by the app secret
    public static boolean validateSign(final JSONObject data) {
        // A missing data object counts as valid, and dispatch then handles it through its state
        // check.
        if (data == null) {
            SdkLog.error("the data of response is null, so no need to validate sign");
            return true;
        }
        String sign = data.optString("sign", "");
        // Data whose sign field is missing or empty fails validation.
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        Iterator<String> it = data.keys();
        ParamMap parameters = new ParamMap();
        while (it.hasNext()) {
            final String key = it.next();
            if (!"sign".equals(key)) {
                // Values are read with optString, so numbers and nested objects contribute their
                // string form.
                parameters.putIfNotEmpty(key, data.optString(key, ""));
            }
        }
        // Sorting the keys fixes the concatenation order whatever the JSONObject's iteration
        // order. For example, {b:"2", a:"1", sign:s} concatenates to "12" before the suffix is
        // appended and hashed.
        ArrayList<String> paramValues = new ArrayList<>(parameters.keySet());
        Collections.sort(paramValues);
        StringBuilder sb = new StringBuilder();
        for (String paramValue : paramValues) {
            sb.append(parameters.get(paramValue));
        }
        // The comparison is exact, so the letter case of sign must match the hex that Md5Util
        // produces.
        boolean isValidated = sign.equals(Md5Util.md5HexString(sb + "APP_SECRET_PLACEHOLDER"));
        if (isValidated) {
            SdkLog.debug("validate sign successfully");
        } else {
            SdkLog.debug("validate sign failed");
        }
        return isValidated;
    }

    /**
     * Default entry point: the fixed pool, with the loading dialog shown unless false is passed.
     */
    public static void request(final BaseRequest requestParams, final ICallback<String> callback, boolean... showLoading) {
        dispatch(0, requestParams, callback, showLoading);
    }

    /**
     * The names callers use for request: each sends the request the same way.
     */
    public static void send(BaseRequest requestParams, ICallback<String> callback, boolean... showLoading) {
        request(requestParams, callback, showLoading);
    }

    public static void report(BaseRequest requestParams, ICallback<String> callback, boolean... showLoading) {
        request(requestParams, callback, showLoading);
    }

    public static void execute(BaseRequest requestParams, ICallback<String> callback, boolean... showLoading) {
        request(requestParams, callback, showLoading);
    }

    public static void sendRequest(BaseRequest requestParams, ICallback<String> callback, boolean... showLoading) {
        request(requestParams, callback, showLoading);
    }

    public static void postRequest(BaseRequest requestParams, ICallback<String> callback, boolean... showLoading) {
        request(requestParams, callback, showLoading);
    }

    /**
     * Downloads the icon on the fixed pool and answers on the main thread, with onPositive for a
     * bitmap or onNegative with an empty Bundle when nothing was decoded.
     */
    public static void loadFloatIcon(final ICallback<Bitmap> callback) {
        fixedPool.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    // This default stays when there is no icon config, or when a role exists but
                    // the screen is not full screen.
                    String url = "https://cdn.example/assets/sdk_float_icon.png";
                    IconConfig iconConfig = SdkState.getCurrentUserOrder().getCpsConfig();
                    if (iconConfig != null) {
                        if (SdkState.getCurrentUserOrder().getRoleEntity() == null) {
                            // With no role, the config's normal URL is used if it is set.
                            url = TextUtils.isEmpty(iconConfig.getNormalFloatUrl()) ?
                                    "https://cdn.example/assets/sdk_float_icon.png" :
                                    iconConfig.getNormalFloatUrl();
                        } else {
                            if (SdkState.getCurrentUserOrder().isFullScreen()) {
                                // With a role and full screen, the config's rebate URL is used, or
                                // its default when the URL is empty.
                                url = TextUtils.isEmpty(iconConfig.getRebateFloatUrl()) ?
                                        "https://cdn.example/assets/rebate_sdk_float_icon.png" :
                                        iconConfig.getRebateFloatUrl();
                            }
                        }
                    }
                    // The chosen address passes through ServerUrl.of before the connection is
                    // opened.
                    URL imgUrl = new URL(com.tortemex.miaole.common.ServerUrl.of(url));
                    HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which leads to
                    // onNegative below.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the main-thread Runnable can read it.
                final Bitmap bitmap1 = bitmap;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (bitmap1 != null) {
                            callback.onPositive(bitmap1);
                        } else {
                            Bundle bundle = new Bundle();
                            callback.onNegative(bundle);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the cached pool and never shows the dialog, but it still counts toward activeRequests
     * and still calls onLoginStateChanged.
     */
    public static void requestWithoutLoading(final BaseRequest requestParams, final ICallback<String> callback) {
        dispatch(1, requestParams, callback, false);
    }

    /**
     * Packs code, state and errorMessage into a Bundle and delivers it on the main thread; with a
     * null callback the error is dropped.
     */
    private static void callbackError(final ICallback<String> callback,int code, int state, String msg) {
        if (callback != null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putInt("state", state);
            bundle.putString("errorMessage", msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNegative(bundle);
                }
            });
        }
    }
}
