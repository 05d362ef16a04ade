/*
 * Holds the ad configuration returned by the server. Gson fills the app id, app key, type and a
 * list field whose value is itself a JSON string, and getItems parses that string into ConfigItem
 * objects only when asked.
 */
package com.tortemex.miaole.adconfig;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tortemex.clogic.in.task.TaskBase;
import com.tortemex.miaole.network.NetworkApi;

import java.util.List;

/**
 * 广告配置数据
 */
public class AdConfigResponse extends TaskBase {
    /**
     * ConfigItem 列表的 JSON 字符串
     */
    @SerializedName("list")
    private String list;

    @SerializedName("type")
    private String type;

    @SerializedName("app_id")
    private String app_id;

    @SerializedName("app_key")
    private String app_key;

    public AdConfigResponse() {
        super();
    }

    /**
     * Parses list again on every call through the shared NetworkApi Gson. It returns null, not an
     * empty list, when list is null or empty.
     */
    public List<ConfigItem> getItems() {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        return NetworkApi.gson.fromJson(list, new TypeToken<List<ConfigItem>>() {
        }.getType());
    }

    public String getAppKey() {
        return app_key;
    }

    public String getAppId() {
        return app_id;
    }

    public String getType2(){
        return type;
    }
}
