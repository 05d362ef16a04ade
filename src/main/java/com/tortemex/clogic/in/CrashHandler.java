/*
 * Keeps the main thread's message loop alive after uncaught exceptions and reports each one.
 * guardMainLooper posts a task that runs Looper.loop() again and again inside a try/catch. Each
 * caught Throwable goes to handleCrash, which refreshes the shared deviceInfo map in
 * collectDeviceInfo, joins it with the stack trace in buildCrashInfo and sends the result as a
 * CrashReportRequest. JiuLiApplication.context must already be set when a crash is handled, since
 * all three steps use it.
 */
package com.tortemex.clogic.in;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.DeviceInfoHelper;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.crash.CrashReportRequest;
import com.tortemex.miaole.network.NetworkApi;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler {
    /**
     * Bound to the main looper, so the task posted by guardMainLooper runs on the main thread
     * whatever thread calls it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared and never cleared, so each crash overwrites keys. User fields are removed when no
     * user is present now.
     */
    private static Map<String,String> deviceInfo = new HashMap<String,String>();

    /**
     * Writes one "key = value" line per map entry, in HashMap order, which is unspecified. The
     * stack trace follows, so a map holding only 包名 = a and 版本名 = 1.0 gives two lines and then the
     * trace.
     */
    private static String buildCrashInfo(Throwable e) {
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            paramsBuilder.append(entry.getKey() + " = " + entry.getValue() + "\n");
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        // The cause's trace is printed again on its own after the full trace of e.
        if (cause != null) {
            cause.printStackTrace(pw);
        }
        // Closing flushes the PrintWriter, so sw holds the whole trace before it is read.
        pw.close();
        String errorMsg = sw.toString();
        String result = paramsBuilder.append(errorMsg).toString();
        Log.d("jiuli-test", "crashInfo = " + result);
        return result;
    }

    private static void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String packageName = pi.applicationInfo.packageName;
                // A missing versionName is stored as the text "null", so the key is always filled
                // when package info was found.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                String gameId = AdConfig.getGameId(ctx);
                String jiuliChildId = AdConfig.getJlAdId(ctx);

                JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
                if (user != null) {
                    deviceInfo.put("用户ID", user.getUserId());
                    deviceInfo.put("账号名", user.getUserName());
                } else {
                    deviceInfo.remove("用户ID");
                    deviceInfo.remove("账号名");
                }
                deviceInfo.put("手机型号", DeviceInfoHelper.getDeviceModel());
                deviceInfo.put("手机系统版本", DeviceInfoHelper.getOsVersion());
                deviceInfo.put("包名", packageName);
                deviceInfo.put("版本名", versionName);
                deviceInfo.put("版本号", versionCode);
                deviceInfo.put("游戏ID", gameId);
                deviceInfo.put("子包ID", jiuliChildId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("jiuli-test", "收集设备信息出错", e);
        }
        // This runs even when the package lookup above failed. Each declared Build field is read
        // statically with get(null). A field whose read or toString throws is logged and skipped,
        // and the loop goes on.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e("jiuli-test", "收集奔溃日志出错", e);
            }
        }
    }

    private static void handleCrash(Throwable e) {
        collectDeviceInfo(JiuLiApplication.context);
        String crashInfo = buildCrashInfo(e);
        // The report is sent before the trace is checked, so every caught crash is reported,
        // including the ones the filter below excludes.
        NetworkApi.sendRequest(new CrashReportRequest(JiuLiApplication.context, crashInfo), null, false);
        String details = Log.getStackTraceString(e);
        // A toast appears only when the trace mentions ClipboardService and neither excluded
        // marker.
        if (!details.contains("Service.startForeground()") && !details.contains("com.swift.sandhook")) {
            if (details.contains("ClipboardService")) {
                Toast.makeText(JiuLiApplication.context, "未能访问到剪切板服务", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Re-enters the main looper after every uncaught exception so the app keeps running
    public static void guardMainLooper() {
        // The posted task never returns. Each Looper.loop() call takes over message handling until
        // a Throwable escapes, then the catch reports it and the loop starts again.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        handleCrash(e);
                    }
                }
            }
        });
    }
}
