/*
 * Keeps one process-wide TimerManager holding a Timer and a ScheduledTask; cancelTimers stops both
 * and clears the references.
 */
package com.tortemex.miaole.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器
 */

public class TimerManager {

    private static TimerManager instance;

    private TimerManager() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from each creating an instance.
     */
    public static TimerManager getInstance() {
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }

    private Timer timer;

    private ScheduledTask task;


    /**
     * Each reference is nulled after cancelling, so later calls find nothing to cancel; exceptions
     * are printed, not thrown.
     */
    public void cancelTimers() {
        try {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            if (null != task) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ScheduledTask extends TimerTask {

        @Override
        public void run() {
        }

    }

}
