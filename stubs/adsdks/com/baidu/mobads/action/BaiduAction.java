// Stand-in for the Baidu attribution SDK BaiduAction (third-party attribution SDK, not in this project).
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records init (set id and key) and each logged action, in order, in calls.
 */
public class BaiduAction {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        calls.add("init " + userActionSetId + " " + appSecretKey);
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void enableClip(boolean enable) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void logAction(String type) {
        calls.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        calls.add(type + " " + params);
    }
}
