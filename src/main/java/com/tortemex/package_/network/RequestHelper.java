/*
 * Runs requests off the main thread and reports each reply back on it. request optionally shows a
 * LoadingDialog on the request's activity, runs HttpSender.execute on a five-thread pool, then
 * posts to the main looper, where the dialog is dismissed and handleResponse turns the raw text
 * into one onPositive or onNegative call. sendRequest, execute and send only forward to request.
 * The shared gson, with lenient adapters for the primitive wrappers, String and BigDecimal, is
 * what callers such as IntroCallback use to turn onPositive's JSON into models.
 */
package com.tortemex.package_.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.tortemex.clogic.in.widget.loading.LoadingDialog;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.package_.adapters.BigDecimalAdapter;
import com.tortemex.package_.adapters.BooleanAdapter;
import com.tortemex.package_.adapters.DoubleAdapter;
import com.tortemex.package_.adapters.FloatAdapter;
import com.tortemex.package_.adapters.IntegerAdapter;
import com.tortemex.package_.adapters.LongAdapter;
import com.tortemex.package_.adapters.StringAdapter;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request through HttpSender on a pool thread and answers on the main thread: onPositive
 * gets the reply's data object (plus "msg") as JSON text, onNegative a Bundle with "code",
 * "state" and "errorMessage".
 */
public class RequestHelper {

    /**
     * Fixed at five threads: a sixth request waits in the pool's queue until one of the five
     * running calls returns.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(5);

    /**
     * Bound to the main looper, so the dialog is dismissed and the callback runs on the UI thread
     * whichever thread called request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The three-argument newFactory registers each adapter for both the primitive and its boxed
     * type, so int and Integer fields parse the same way; String and BigDecimal have a single type
     * each.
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
     * showLoading defaults to true; the loading dialog needs the request's activity.
     */
    public static void request(final BaseRequest request, final ICallback<String> callback, boolean... showLoading) {
        // The varargs stands in for an optional flag: request(r, cb) shows the dialog, request(r,
        // cb, false) does not, and any flags after the first are ignored.
        boolean loading = showLoading.length > 0 ? showLoading[0] : true;
        LoadingDialog dialog = null;
        // No dialog without an activity or on one that is finishing; the request still runs, just
        // without the dialog.
        if (loading && request.mActivity != null && !request.mActivity.isFinishing()) {
            dialog = new LoadingDialog(request.mActivity);
            dialog.show();
        }
        // A final copy, because the anonymous Runnables can only capture effectively final locals.
        final LoadingDialog loadingDialog = dialog;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks the pool thread; whatever text comes back, including an "Exception:"
                // reply, is handed on unchanged.
                final String response = HttpSender.execute(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may already be gone, for instance closed with its activity,
                        // so it is dismissed only while still showing, and before the callback so
                        // the callback's own UI is not left under it.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        handleResponse(response, callback);
                    }
                });
            }
        });
    }

    public static void sendRequest(BaseRequest request, ICallback<String> callback, boolean... showLoading) {
        request(request, callback, showLoading);
    }

    public static void execute(BaseRequest request, ICallback<String> callback, boolean... showLoading) {
        request(request, callback, showLoading);
    }

    public static void send(BaseRequest request, ICallback<String> callback, boolean... showLoading) {
        request(request, callback, showLoading);
    }

    /**
     * The reply protocol: {"code","state","msg","data":{...,"sign"}}. A transport error, an empty
     * or non-JSON reply and a data object whose sign does not match give code and state -1;
     * state other than 1, or no data, gives the reply's code, state and msg.
     */
    static void handleResponse(String response, ICallback<String> callback) {
        // With no callback the reply is dropped, though the request has already been sent.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            callback.onNegative(error(-1, -1, "没有数据返回"));
            return;
        }
        // A transport failure arrives as text: "Exception:timeout" gives onNegative with code -1,
        // state -1 and errorMessage "timeout".
        if (response.startsWith("Exception:")) {
            callback.onNegative(error(-1, -1, response.substring("Exception:".length())));
            return;
        }
        JSONObject body;
        try {
            body = new JSONObject(response);
        } catch (JSONException e) {
            callback.onNegative(error(-1, -1, "请求返回数据错误=" + response));
            return;
        }
        // data is optional; the sign is checked only when data is present, and a failed check
        // stops before state is read.
        JSONObject data = body.optJSONObject("data");
        if (data != null && !NetworkApi.validateSign(data)) {
            callback.onNegative(error(-1, -1, "数据验证失败" + response));
            return;
        }
        // A missing state counts as 0, a failure: {"code":1002,"state":0,"msg":"x"} gives code
        // 1002, state 0, message "x"; state 1 without data fails with the reply's code too.
        int state = body.optInt("state", 0);
        String msg = body.optString("msg", "");
        if (state != 1 || data == null) {
            callback.onNegative(error(body.optInt("code", 0), state, msg));
            return;
        }
        try {
            // msg is copied into data so that onPositive's single string carries it alongside the
            // data fields.
            data.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onPositive(data.toString());
    }

    /**
     * The keys callers read from onNegative's Bundle.
     */
    private static Bundle error(int code, int state, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putInt("state", state);
        bundle.putString("errorMessage", errorMessage);
        return bundle;
    }
}
