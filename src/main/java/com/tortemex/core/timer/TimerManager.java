/*
 * Provides a lazily created, process-wide holder for a Timer and its ReportTask. One call cancels
 * and releases both.
 */
package com.tortemex.core.timer;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    public static TimerManager instance;

    public Timer timer;
    public ReportTask task;

    public static TimerManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }

    public void cancelTimers() {
        try {
            if (null != timer) {
                timer.cancel();
                // Fields are nulled after cancelling, so a repeated call skips both branches.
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

    public class ReportTask extends TimerTask {

        @Override
        public void run() {
        }
    }
}
