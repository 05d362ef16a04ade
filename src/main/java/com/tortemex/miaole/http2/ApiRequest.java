/*
 * Runs requests on background thread pools and delivers the outcome to a ResultCallback on the
 * Android main thread. executeRequest counts the request as pending and may show a LoadingDialog.
 * On a pool thread it then calls HttpRequester, closes that request's dialog and lowers the count.
 * The raw response is sorted into one of five cases: a transport error (text starting with
 * "Exception:"), an empty body, unparseable JSON, a bad signature, or a server result. Only state
 * 1 with a data object reaches onPositive; every other case goes through postError to onNegative.
 * The pending count, guarded by the class lock, keeps the SdkInfo service flag on while any
 * request is in flight.
 */
package com.tortemex.miaole.http2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.tortemex.miaole.adapter2.BigDecimalAdapter;
import com.tortemex.miaole.adapter2.BooleanAdapter;
import com.tortemex.miaole.adapter2.DoubleAdapter;
import com.tortemex.miaole.adapter2.FloatAdapter;
import com.tortemex.miaole.adapter2.IntegerAdapter;
import com.tortemex.miaole.adapter2.LongAdapter;
import com.tortemex.miaole.adapter2.StringAdapter;
import com.tortemex.miaole.callback3.ResultCallback;
import com.tortemex.miaole.util.Logger;
import com.tortemex.miaole.util.Md5Utils;
import com.tortemex.miaole.util.SdkInfo;
import com.tortemex.miaole.util.ToastUtils;
import com.alrerix.clogic.in.widget.loading.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:  网络请求工具类
 */
public class ApiRequest {
    /**
     * Used when poolType is 0: at most five requests run at once and the rest wait in the pool's
     * queue.
     */
    public static final ExecutorService fixedPool = Executors. newFixedThreadPool(5);
    /**
     * Used for any other poolType: it starts a new thread whenever no idle one is free.
     */
    public static final ExecutorService cachedPool = Executors. newCachedThreadPool();
    /**
     * Each numeric and boolean adapter is registered for both the primitive and the boxed type, so
     * fields declared either way get the same handling.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class,Boolean.class,new BooleanAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class,new IntegerAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class,new LongAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class,new FloatAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class,new DoubleAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
            .create();

    /**
     * Callbacks are posted here so that onPositive and onNegative always run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds only the most recently created dialog, because each executeRequest that shows loading
     * overwrites it.
     */
    public static LoadingDialog loadingDialog = null;

    /**
     * Requests started minus requests finished, read and written only under the ApiRequest.class
     * lock.
     */
    private static int pendingCount = 0;

    /***
     * 验证返回数据签名是否正确
     */
    public static boolean validateSign(final JSONObject data){
        // A response without a data object counts as valid, so executeRequest can still report the
        // server's code and message for it.
        if (data == null){
            Logger.logError("the data of response is null, so no need to validate sign");
            return true;
        }
        String sign = data.optString("sign", "");
        boolean result = false;
        // A data object that lacks a sign field, or has an empty one, is rejected.
        if (TextUtils.isEmpty(sign)){
            return result;
        }else{
            // Every field except sign is collected, and ParamMap.putIfNotEmpty decides which
            // values take part.
            Iterator<String> it = data.keys();
            ParamMap kv = new ParamMap();
            while (it.hasNext()){
                String key = it.next();
                if ("sign".equals(key)){continue;}
                String value = data.optString(key,"");
                kv.putIfNotEmpty(key, value);
            }
            // Values are joined in ascending key order, with no separators and without their keys;
            // then the fixed suffix is appended and the string is hashed with MD5. Example:
            // {"b":"2","a":"1","sign":s} gives "12" plus the suffix, and s must match that digest
            // exactly because equals is case-sensitive.
            List<String> keys = new ArrayList<>(kv.keySet());
            Collections.sort(keys);
            StringBuilder sb = new StringBuilder();
            for (String key : keys) {
                sb.append(kv.get(key));
            }
            String signStr = sb.append("YOUR_SIGN_SECRET").toString();
            String newSign = Md5Utils.md5(signStr);
            result = sign.equals(newSign);
        }
        if (result){
            Logger.logDebug("validate sign successfully");
        }else{
            Logger.logDebug("validate sign failed");
        }
        return result;
    }
    /**
     * Closes only the latest shared dialog and turns the service flag off at once without checking
     * pendingCount; hideLoading simply forwards here.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()){
            Logger.logDebug("loading dismiss-> "+loadingDialog.toString());
            loadingDialog.dismiss();
        }
        SdkInfo.getInstance().setServiceEnabled(false);
    }

    public static void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Runs on the pool thread after each request. It dismisses the dialog that request created
     * (null when none was made) and clears the service flag only when the last pending request
     * ends. For example, with two overlapping requests the flag stays on until the second one
     * finishes.
     */
    private static void finishLoading(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()){
            Logger.logDebug("loading dismiss-> "+dialog.toString());
            dialog.dismiss();
        }
        synchronized (ApiRequest.class) {
            if (--pendingCount == 0){
                SdkInfo.getInstance().setServiceEnabled(false);
            }
        }
    }


    /**
     * Passes pool type 0, so the request runs on the five-thread fixed pool.
     */
    public static void request(BaseRequest action, ResultCallback<String> callback, boolean... isShowLoading){
        executeRequest(0, action, callback, isShowLoading);
    }

    public static void notifyError(final ResultCallback callback, int code, int state, String msg){
        postError(callback, code, state, msg);
    }

    /**
     * 解析异常
     */
    public static String translateError(String msg){
        // The checks run in order and the first match wins, so "SocketTimeoutException: timeout"
        // takes the first branch rather than the generic timeout one. Text that matches nothing is
        // returned unchanged.
        if (TextUtils.isEmpty(msg)){
            return "无法获取异常数据，请稍后再试";
        }else{
            if (msg.contains("SocketTimeoutException")){
                msg = "请求连接超时，请稍后再试";
            }else if (msg.contains("JsonSyntaxException")){
                msg = "数据格式出错，请稍后再试";
            }else if (msg.contains("IllegalStateException")){
                msg = "非法数据，请稍后再试";
            }else if (msg.contains("timeout")){
                msg = "请求连接超时，请稍后再试";
            }else if (msg.contains("HTTP 404 Not Found")){
                msg = "请求404失败，请稍后再试";
            }else if (msg.contains("No address associated with hostname")){
                msg = "请检查设备网络连接状态";
            }else if (msg.contains("ConnectException")){
                msg = "连接失败，请检查设备网络连接状态";
            }else if (msg.contains("Internal Server Error")){
                msg = "请求500失败，请稍后再试";
            }
        }
        return msg;
    }
    public static String toUserMessage(String msg){
        return translateError(msg);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
    /**
     * poolType 0 selects fixedPool and any other value selects cachedPool. The optional flag
     * controls the loading dialog and defaults to true when omitted. The count is raised first so
     * that finishLoading's matching decrement keeps it balanced.
     */
    public static void executeRequest(int poolType,final BaseRequest request, final ResultCallback<String> callback, boolean... isShowLoading){
        synchronized (ApiRequest.class) {
            pendingCount++;
            SdkInfo.getInstance().setServiceEnabled(true);
        }

        boolean showLoading = true;
        if (isShowLoading.length > 0){
            showLoading = isShowLoading[0];
        }
        // This one-element array lets the anonymous Runnable reach this request's own dialog,
        // since the static loadingDialog may point at a later request's dialog by the time this
        // one finishes.
        final LoadingDialog[] ownDialog = new LoadingDialog[1];
        if (showLoading){
            // No dialog is created without an activity. If the activity is finishing, a dialog is
            // created but not shown, and finishLoading handles both cases.
            if (request.activity != null){
                loadingDialog = new LoadingDialog(request.activity);
                ownDialog[0] = loadingDialog;
                if(!request.activity.isFinishing()){
                    loadingDialog.show();
                    Logger.logDebug("loading show -> "+loadingDialog.toString());
                }
            }
        }
        ExecutorService targetPool = (poolType == 0)?fixedPool:cachedPool;
        targetPool.execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpRequester.execute(request);
                // 隐藏loading 耗时操作后面执行
                finishLoading(ownDialog[0]);
                // HttpRequester reports transport failures inside the result with an "Exception:"
                // prefix. Skipping the 10 characters of that prefix leaves only the exception text
                // for translation.
                if (!TextUtils.isEmpty(result) && result.startsWith("Exception:")){
                    Log.e("xqx-test", "exception happen with:"+result);
                    String msg = toUserMessage(result.substring(result.indexOf("Exception:") + 10));
                    notifyError(callback, -1, -1, msg);
                    return;
                }
                // This covers null as well as an empty body, such as the "" that dispatch returns
                // for an unknown method.
                if (TextUtils.isEmpty(result)){
                    Log.e("xqx-test", "没有数据返回");
                    notifyError(callback, -1, -1, "没有数据返回");
                    return;
                }
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unparseable JSON leaves obj null, and the raw body is appended to the error
                // message.
                if (obj == null){
                    notifyError(callback, -1, -1, "请求返回数据错误="+result);
                    return;
                }
                // Missing fields default to 0 and empty text, so a body without state never takes
                // the success path.
                final int code = obj.optInt("code",0);
                final int state = obj.optInt("state",0);
                final String message = obj.optString("msg", "");
                final JSONObject data = obj.optJSONObject("data");
                boolean isValidate = validateSign(data);
                if (!isValidate){
                    notifyError(callback, -1, -1, "数据验证失败"+result);
                    return;
                }
                // Success requires state 1 and a data object; state 1 with no data falls to the
                // error branch with the server's code, state and message. With a null callback the
                // success result is dropped silently.
                if (state == 1 && data != null ) {
                    if (callback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The top-level msg is copied into data so that onPositive
                                    // gets it inside the single JSON string.
                                    data.put("msg",message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String returnData = data.toString();
                                if(TextUtils.isEmpty(returnData)){
                                    Log.e("xqx-test", "return response Data --> "+result);
                                    ToastUtils.showToast(request.context, "请求返回data数据为空，请重新尝试");
                                    return;
                                }
                                callback.onPositive(returnData);
                            }
                        });
                    }
                }else{
                    notifyError(callback, code, state, message);
                }
            }
        });
    }
    /***
     * 处理返回错误消息
     */
    public static void postError(final ResultCallback<String> callback,final int code,final int state,final String errorMsg){
        // Null callbacks are ignored. The Bundle carries code, state and errorMessage; client-side
        // failures use -1 for both numbers. It is delivered on the main thread.
        if (callback != null){
            final Bundle data = new Bundle();
            data.putInt("code",code);
            data.putInt("state",state);
            data.putString("errorMessage",errorMsg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNegative(data);
                }
            });
        }
    }
}
