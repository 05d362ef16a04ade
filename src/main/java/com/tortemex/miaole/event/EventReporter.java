/*
 * Turns game actions such as resource gains, token use, quests, level-ups and shop visits into
 * named analytics events. Each public report method packs its arguments into a JSONObject under
 * fixed keys. It then hands that object, with an event name, to reportEvent. reportEvent calls
 * AppLog.onEventV3 by reflection and then, if SdkHolder.appContext is set, sends an
 * AdReportRequest tagged "jrtt" through ApiRequest. Callers use the one lazily created shared
 * instance, and failures are logged or printed rather than thrown.
 */
package com.tortemex.miaole.event;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.tortemex.miaole.adreport.AdReportRequest;
import com.tortemex.miaole.callback3.SdkHolder;
import com.tortemex.miaole.http2.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报助手
 */
public class EventReporter {
    /**
     * Holds the shared instance; null until getInstance first runs.
     */
    public static EventReporter instance;

    /**
     * Creates the instance on the first call, re-checking under the class lock before creating it;
     * later calls return the stored object.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 通过反射调用 AppLog.onEventV3 上报事件，并提交 jrtt 上报请求
     */
    private void reportEvent(String eventName, JSONObject params) {
        // A missing AppLog class lands in the ClassNotFoundException branch, so neither the event
        // nor the jrtt request is sent; the request only follows a successful invoke.
        try {
            Log.i("EventReportSdk", String.format("调用 EventReportSdk->%s 方法", eventName));
            Class<?> mClass = Class.forName("com.bytedance.applog.AppLog");
            Method onEventV3 = mClass.getDeclaredMethod("onEventV3", String.class, JSONObject.class);
            // onEventV3 is static, so the receiver is null; an exception thrown inside it arrives
            // as InvocationTargetException and also skips the report request.
            onEventV3.invoke(null, eventName, params);
            // The report payload is the call written out as text, e.g. event log_in with no fields
            // gives AppLog.onEventV3("log_in",{});
            String logstr = String.format("AppLog.onEventV3(\"%s\",%s);", eventName, params.toString());
            // Without an app context the event still reaches AppLog, but no report request is
            // made.
            if (SdkHolder.appContext != null) {
                // Passes the application context derived from SdkHolder.appContext, not the stored
                // context itself.
                ApiRequest.request(new AdReportRequest(SdkHolder.appContext.getApplicationContext(), "jrtt", eventName, logstr), null, false);
            }
        } catch (ClassNotFoundException e) {
            //没有对接今日SDK，就不需要处理,这里可以做日志显示
            Log.i("EventReportSdk",
                    String.format("调用 EventReportSdk->%s 方法,暂无实现类，等SDK后续重打即可", eventName));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得资源事件
     */
    public void reportGainResource(String audit_type, int resource_value, int resource_type, String resource_role, int resource_source) {
        // The audit_type argument is stored under the resource_name key; all key strings,
        // including resourse_value and resourse_source, are sent exactly as spelled.
        JSONObject event = new JSONObject();
        try {
            event.put("resource_name", audit_type);
            event.put("resourse_value", resource_value);
            event.put("resource_type", resource_type);
            event.put("resource_role", resource_role);
            event.put("resourse_source", resource_source);
            // In org.json, putting a null String value removes that key, so a null audit_type or
            // resource_role leaves the field out instead of sending null.
            reportEvent("gain_resource", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消费代币耗材的事件
     */
    public void reportConsumeToken(int value, int token_type, String token_id) {
        // Builds the same three fields as reportGainToken; only the event name differs
        // (consume_token versus gain_token).
        JSONObject event = new JSONObject();
        try {
            event.put("value", value);
            event.put("token_type", token_type);
            event.put("token_id", token_id);
            reportEvent("consume_token", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得代币耗材事件
     */
    public void reportGainToken(int value, int token_type, String token_id) {
        JSONObject event = new JSONObject();
        try {
            event.put("value", value);
            event.put("token_type", token_type);
            event.put("token_id", token_id);
            reportEvent("gain_token", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入军团事件
     */
    public void reportJoinUnion(int union_id) {
        // union_id is the only field; reportCreateUnion uses the same key under the create_union
        // event.
        JSONObject event = new JSONObject();
        try {
            event.put("union_id", union_id);
            reportEvent("join_union", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加好友事件
     */
    public void reportAddFriend(int friend_id) {
        JSONObject event = new JSONObject();
        try {
            event.put("friend_id", friend_id);
            reportEvent("add_friend", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 成就完成事件
     */
    public void reportAchievement(String achievement_type, int achievement_sum, String achievement_id) {
        JSONObject event = new JSONObject();
        try {
            // Sent as achieve_success, not under a name matching the method.
            event.put("achievement_type", achievement_type);
            event.put("achievement_sum", achievement_sum);
            event.put("achievement_id", achievement_id);
            reportEvent("achieve_success", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色事件
     */
    public void reportCreateGamerole(String gamerole_id, int gamerole_sum) {
        JSONObject event = new JSONObject();
        try {
            event.put("gamerole_id", gamerole_id);
            event.put("gamerole_sum", gamerole_sum);
            reportEvent("create_gamerole", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录事件，统计游戏用户登录
     */
    public void reportLogIn() {
        // Login carries no fields, so the object stays empty and no put call needs JSONException
        // handling.
        JSONObject event = new JSONObject();
        reportEvent("log_in", event);
    }

    /**
     * 完成章节事件
     */
    public void reportCompleteSection(String section_type, int main_section_no, int section_value, String section_name, int section_id, int section_sum) {
        JSONObject event = new JSONObject();
        try {
            // section_type and section_name are the only String fields, so only they can be
            // dropped by a null argument; the four int fields are always present.
            event.put("section_type", section_type);
            event.put("main_section_no", main_section_no);
            event.put("section_value", section_value);
            event.put("section_name", section_name);
            event.put("section_id", section_id);
            event.put("section_sum", section_sum);
            reportEvent("complete_section", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建军团事件
     */
    public void reportCreateUnion(int union_id) {
        JSONObject event = new JSONObject();
        try {
            event.put("union_id", union_id);
            reportEvent("create_union", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 竞技事件
     */
    public void reportCompete(String compete_type, String is_sucess, int score) {
        JSONObject event = new JSONObject();
        try {
            event.put("compete_type", compete_type);
            // Success is passed as a String under is_sucess, unlike reportCompleteTutorial, which
            // stores a boolean under is_success.
            event.put("is_sucess", is_sucess);
            event.put("score", score);
            reportEvent("compete", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务事件
     */
    public void reportQuest(String quest_type, int quest_value, String quest_id, String quest_name) {
        JSONObject event = new JSONObject();
        try {
            // quest_value is an int and is always sent; the three String fields vanish when null.
            event.put("quest_type", quest_type);
            event.put("quest_value", quest_value);
            event.put("quest_id", quest_id);
            event.put("quest_name", quest_name);
            reportEvent("quest", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级事件
     */
    public void reportUpdateLevel(int level, int level_value, int item_type, String item_id) {
        JSONObject event = new JSONObject();
        try {
            event.put("level", level);
            event.put("level_value", level_value);
            event.put("item_type", item_type);
            event.put("item_id", item_id);
            reportEvent("update_level", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成教程的事件
     */
    public void reportCompleteTutorial(boolean is_success) {
        JSONObject event = new JSONObject();
        try {
            // Stored as a JSON boolean, so the event text shows true or false rather than a
            // string.
            event.put("is_success", is_success);
            reportEvent("complete_tutorial", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 占领领地事件
     */
    public void reportOccupyTerritory(int ground_id) {
        JSONObject event = new JSONObject();
        try {
            event.put("ground_id", ground_id);
            reportEvent("occupy_territory", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 抽卡事件
     */
    public void reportDrawLottery(int lottery_time, int lottery_sum) {
        JSONObject event = new JSONObject();
        try {
            event.put("lottery_time", lottery_time);
            event.put("lottery_sum", lottery_sum);
            reportEvent("draw_lottery", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源消耗事件
     */
    public void reportConsumeResource(String resource_name, int resourse_value, int resource_type, String resource_role, int resourse_source) {
        JSONObject event = new JSONObject();
        try {
            // Mirrors reportGainResource field for field, but resource_name comes from its own
            // argument and the event is consume_resource.
            event.put("resource_name", resource_name);
            event.put("resourse_value", resourse_value);
            event.put("resource_type", resource_type);
            event.put("resource_role", resource_role);
            event.put("resourse_source", resourse_source);
            reportEvent("consume_resource", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开商店事件
     */
    public void reportOpenShop(String shop_id) {
        JSONObject event = new JSONObject();
        try {
            // A null shop_id leaves an empty object, so open_shop is sent as {}.
            event.put("shop_id", shop_id);
            reportEvent("open_shop", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
