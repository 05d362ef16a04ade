/*
 * Periodically reports the device's orientation to the server at an interval read from the UI
 * config. startPolling schedules PollTask on a Timer; each tick calls reportPoint, which installs
 * a callback that sends a SensorPointRequest with the latest azimuth, pitch and roll and turns on
 * the rotation-vector listener if it is off. The first sensor event after that runs the callback
 * once, and either server reply calls stopListening, so the sensor stays on only between a tick
 * and its reply. The callback and the notified and listening flags are guarded by the instance
 * lock.
 */
package com.tortemex.miaole.sensor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.fusion.FusionInitInfo;
import com.tortemex.miaole.network.NetworkApi;

import java.util.Timer;
import java.util.TimerTask;

public class SensorPollingHelper {

    private final Activity activity;

    @SuppressLint("StaticFieldLeak")

    private static volatile SensorPollingHelper instance;

    private Timer timer;

    private PollTask pollTask;

    private SensorPollingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Double-checked locking creates one helper; the activity from the first call is kept, and
     * later arguments are ignored.
     */
    public static SensorPollingHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (SensorPollingHelper.class) {
                if (instance == null) {
                    instance = new SensorPollingHelper(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Latest orientation in degrees as text; the three fields stay "0" until the first rotation
     * event, so a report sent without a sensor carries "0" for each.
     */
    private String azimuth = "0";
    private String pitch = "0";
    private String roll = "0";

    private SensorManager sensorManager ;
    private SensorEventListener listener ;


    private boolean listening ;// 是否已在监听，避免重复监听

    private Runnable callback ;

    private boolean notified = false; // 本次监听是否已触发回调

    private void setCallback(Runnable callback) {
        SdkLog.debug( "listenSensorValue ========== ");
        this .callback = callback ;
    }

    private synchronized void stopListening(final Activity context) {
        notified = false ;
        listening = false;

        if (sensorManager != null && listener != null) {
            sensorManager .unregisterListener(listener);
        }
    }

    private synchronized void startListening(final Activity context){
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        // Without a sensor service or rotation-vector sensor the callback runs at once, so the
        // report still goes out with the current angles; listening stays false, so every tick
        // tries again.
        if (sensorManager == null) {// 结束 - 通知

            if (callback != null) {
                callback .run();
            }
            return ;
        }

        final Sensor geomagneticRotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        if (geomagneticRotationVectorSensor == null) { // 结束 - 通知

            if (callback != null) {
                callback .run();
            }
            return ;
        }

        if (listener == null) {
            listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {

                    // 仅限 获取 "旋转矢量" 传感器 事件
                    if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                        // The rotation vector becomes a 3x3 matrix, then azimuth, pitch and roll
                        // in radians, which are stored in degrees: a pitch of -π/4 is kept as
                        // about "-45.0".
                        float[] r = new float[9];
                        SensorManager.getRotationMatrixFromVector(r, event.values);

                        float[] values = new float[3];
                        SensorManager.getOrientation(r, values);

                        azimuth = String.valueOf(Math.toDegrees(values[0]));
                        pitch = String.valueOf(Math.toDegrees(values[1]));
                        roll = String.valueOf(Math.toDegrees(values[2]));
                    }

                    // The callback is claimed under the lock but run outside it, so the network
                    // request starts without holding the monitor; notified limits it to one run
                    // per listening session.
                    Runnable toRun = null;
                    synchronized (SensorPollingHelper.this) {
                        if (callback != null && notified == false) {
                            notified = true ;

                            toRun = callback ;
                        }
                    }
                    if (toRun != null) {
                        toRun .run();
                    }

                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        }

        sensorManager.registerListener(listener, geomagneticRotationVectorSensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        listening = true; // 已监听
    }

    public synchronized void reportPoint() {

        if (this .activity == null) {
            return;
        }

        // Each call replaces the pending callback, which reads the angle fields only when it runs,
        // so it sends the values set by the sensor event that triggers it.
        setCallback(new Runnable() {
            @Override
            public void run() {

                SdkLog.debug( "listenSensorValue  run ... ");
                // 调用 api
                NetworkApi.request(new SensorPointRequest(
                        activity,
                        "online",
                        azimuth,
                        pitch ,
                         roll ),new ICallback<String>() {

                    @Override
                    public void onPositive(String data) {
                        Log.i("SwPilingHelper", "onPositive: 打点成功");

                        SdkLog.debug("onPositive: 打点成功");

                        // 成功后关闭传感器监听
                        stopListening(activity );
                    }

                    @Override
                    public void onNegative(Bundle error) {

                        Log.i("SwPilingHelper", "onPositive: 打点失败");

                        SdkLog.debug("onPositive: 打点失败");

                        // 失败后同样关闭传感器监听
                        stopListening(activity );
                    }
                }, false);

            }
        });

        //开启传感器监听步骤
        if (listening == false) {// 没有监听 - 才打开监听

            startListening(activity );
        }
    }

    public void startPolling() {
        Log.i("SwPilingHelper", "startPolling: ........");

        // The config's time point is the interval in seconds; null, empty or "0" leaves polling
        // untouched.
        final FusionInitInfo config = SdkState.getCurrentUserOrder().getUiConfig();
        if (config == null) {
            return ;
        }

        if (TextUtils.isEmpty(config.getTimePoint())) {
            return ;
        }

        if ("0" .equals(config.getTimePoint())) {
            return ;
        }

        // A non-numeric value throws NumberFormatException here, before any state changes; "30"
        // gives a 30000 ms period.
        final int second = Integer.parseInt(config.getTimePoint()) ;

        // Stopping first cancels the old Timer and task; a cancelled TimerTask cannot be scheduled
        // again, which is why both are then recreated.
        stopPolling();

        try {
            // With a sensor present, listening starts before the first tick, so the reportPoint
            // run at delay 0 finds listening true and only installs its callback.
            startListening(activity );

            if (timer == null) {
                timer = new Timer();
            }
            if (pollTask == null) {
                pollTask = new PollTask();
            }
            // A periodic schedule uses fixed-delay timing: each run is timed from when the
            // previous one actually started.
            timer.schedule(pollTask, 0, second * 1000L);// 间隔单位为秒
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPolling() {
        Log.i("SwPilingHelper", "stopPolling: ........");
        stopListening(activity );
        try {
            if (timer != null) {
                timer .cancel();
                timer = null;
            }
            if (pollTask != null) {
                pollTask .cancel();
                pollTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PollTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Exceptions are caught because one escaping a TimerTask ends the Timer's thread
                // and cancels every later tick.
                reportPoint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
