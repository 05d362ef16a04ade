/*
 * Describes one report request: fixed app and channel values, a millisecond timestamp with its MD5
 * sign, device identifiers and, for pay events, order details. HttpRequester reads getMethod and
 * getUrl and calls buildParams to form the POST body.
 */
package com.tortemex.miaole.http;

import android.content.Context;

import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.DeviceInfoHelper;
import com.tortemex.miaole.common.Md5Util;
import com.tortemex.miaole.network.ParamMap;

import java.util.Date;

import org.json.JSONObject;

public class RequestParams {
    private final String type;
    protected Context context;
    private String orderId = "";
    private String money = "";
    private String serverId = "";
    private String playerId = "";
    private String playerName = "";
    public RequestParams(Context context, String data, String customMoreUrl) {
        this.context = context;
        this.type = data;
    }
    /**
     * Builds a new map on each call, so each call carries the current time. The time field and the
     * value hashed into sign come from the same reading.
     */
    protected ParamMap buildParams() {
        ParamMap map = new ParamMap();
        long time = new Date().getTime();
        // sign = md5(appid + time + salt)
        String sign = Md5Util.md5HexString(String.format("%s%s%s", "ok", time, "YOUR_SIGN_SALT"));
        map.put("act", "log");
        map.put("appid", "ok");
        map.put("time", time+"");
        map.put("sign", sign);
        map.put("type", type);
        map.put("device_type", "1");
        map.put("sdk_type", "1");
        map.put("game_id", "9");
        map.put("channel_id", "1");
        map.put("aid", "1");
        map.put("tgid", "2");
        map.put("tcid", "1");
        map.put("device_id",DeviceInfoHelper.getImei(context));
        map.put("android_id",DeviceInfoHelper.getAndroidId(context));
        map.put("mac",DeviceInfoHelper.getMacAddress(context));
        map.put("oaid",CacheUtil.getOaid(context));
        map.put("openid",CacheUtil.getOpenId(context));
        // type must not be null, since equals is called on it. init adds first=1, pay adds the
        // five order fields, and any other type adds neither.
        if(type.equals("init")){
            map.put("first","1");
        }else if(type.equals("pay")){
            // When the shorter constructor was used, these order fields stay empty strings.
            map.put("order_id",orderId);
            map.put("money",money);
            map.put("server_id",serverId);
            map.put("player_id",playerId);
            map.put("player_name",playerName);
        }
        return map;
    }

    public String toJson() {
        try {
            // Returns the literal text null, not a Java null, if building or serializing the map
            // throws.
            return new JSONObject(buildParams()).toString();
        } catch (Exception e) {
        }
        return "null";
    }

    public RequestParams(Context context, String data, String customMoreUrl, String orderId, String money, String serverId, String playerId, String playerName) {
        this.context = context;
        this.type = data;
        this.orderId = orderId;
        this.money = money;
        this.serverId = serverId;
        this.playerId = playerId;
        this.playerName = playerName;
    }

    /**
     * Always POST, so dispatch sends these parameters URL-encoded when called through execute.
     */
    public String getMethod() {
        return "POST";
    }

    public String getUrl() {
        return "https://adsdk.example/api";
    }
}
