/*
 * Runs report uploads off the calling thread on a shared pool of five threads. send and sendAsync
 * both queue a task that calls HttpClient.send and only logs the returned text, so callers get no
 * result back and see no failure.
 */
package com.tortemex.package_.http;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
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

public class RequestSender {
    /**
     * At most five uploads run at once; further tasks wait in the executor's unbounded queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(5);

    static {
        new GsonBuilder()
                .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))// 接受长整形
                .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter()))// 接受单精浮点型
                .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))// 接受双精浮点型
                .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
                .create();
    }

    /**
     * 上报CPS事件
     */
    public static void send(final ReportRequest request) {
        sendAsync(0, request);
    }

    /**
     * 异步上报CPS事件
     */
    public static void sendAsync(final int loopCount, final ReportRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                    // Runs on a pool thread; HttpClient.send blocks until the POST completes or
                    // its 15-second timeouts expire.
                    String result = HttpClient.send(request);
                    Log.i("examplesdk-test","cps-return: 请求返回数据：" + result);
            }
        });
    }
}
