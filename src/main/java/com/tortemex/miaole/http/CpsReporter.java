/*
 * Sends report requests in the background. report hands a RequestParams to a pool thread, which
 * runs it through HttpRequester.execute and only logs the response text. Callers get no result or
 * error back, and report returns before the request has started.
 */
package com.tortemex.miaole.http;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.tortemex.miaole.adapter.BigDecimalAdapter;
import com.tortemex.miaole.adapter.BooleanAdapter;
import com.tortemex.miaole.adapter.DoubleAdapter;
import com.tortemex.miaole.adapter.FloatAdapter;
import com.tortemex.miaole.adapter.IntegerAdapter;
import com.tortemex.miaole.adapter.LongAdapter;
import com.tortemex.miaole.adapter.StringAdapter;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求数据工具类
 */
public class CpsReporter {
    /**
     * At most five requests run at once; any further ones wait in the pool's queue until a thread
     * is free.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);

    static {
        new GsonBuilder().registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter())).registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter())).registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter())).registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter())).registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter())).registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter())).registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter())).create();
    }

    public CpsReporter() {
    }

    /**
     * The RequestParams decides the method and URL. HttpRequester.execute always dispatches with
     * mode 1, so a POST request goes out URL-encoded.
     */
    public static void report(final RequestParams params) {
        submit(0, params);
    }

    private static void submit(final int mode, final RequestParams requester) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread. Failures come back as text starting with Exception: or
                // as an empty string, not as thrown errors, so only the log shows them.
                String response = HttpRequester.execute(requester);
                Log.i("sdk-test", "cps-return: 请求返回数据："+response);
            }
        });
    }
}
