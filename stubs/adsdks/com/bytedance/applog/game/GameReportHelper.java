// Stand-in for the Toutiao (Ocean Engine) AppLog SDK's game events (third-party attribution SDK, not in this project).
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

/**
 * Records the register and purchase events in AppLog.calls.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.calls.add("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.calls.add("purchase " + amount + currency + " " + isSuccess);
    }
}
