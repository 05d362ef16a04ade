/*
 * Lazily created singleton whose activity-event hook does nothing; the constructor builds a Bundle
 * and discards it.
 */
package com.tortemex.miaole.event;

import android.app.Activity;
import android.os.Bundle;

public class LaunchHelper {

    public static LaunchHelper instance;

    public LaunchHelper() {
        new Bundle();
    }

    public static LaunchHelper getInstance() {
        if (instance == null) {
            synchronized (LaunchHelper.class) {
                if (instance == null) {
                    instance = new LaunchHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts any activity and event type, including null, and returns at once.
     */
    public void onActivityEvent(Activity activity, String eventType) {
    }
}
