// Stand-in for the Tencent GDT attribution SDK GDTAction (third-party attribution SDK, not in this project).
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records init (set id and key), the user id and each logged action, in order, in calls.
 */
public class GDTAction {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        calls.add("init " + userActionSetId + " " + appSecretKey);
    }

    public static void setUserUniqueId(String id) {
        calls.add("setUserUniqueId " + id);
    }

    public static void logAction(String type) {
        calls.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        calls.add(type + " " + params);
    }
}
