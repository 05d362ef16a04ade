/*
 * Builds a signed event report that is independent of BaseRequest. buildParams assembles fixed
 * channel and game IDs, device identifiers and stored user data, then adds fields specific to init
 * or pay. toJson serializes the result, while getUrl and getMethod give the target and POST. The
 * pay fields must be set on the public members before buildParams runs.
 */
package com.tortemex.package_.http;

import android.content.Context;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.package_.activation.DeviceInfoHelper;
import com.tortemex.package_.activation.Md5Utils;
import com.tortemex.package_.network.RequestParams;

import java.util.Date;

import org.json.JSONObject;

public class ReportRequest {
    public final String type;
    public Context context;
    /**
     * The pay-only fields start as empty strings rather than null.
     */
    public String orderId = "";
    public String money = "";
    public String serverId = "";
    public String playerId = "";
    public String playerName = "";

    public ReportRequest(Context context, String type, String orderId) {
        this.context = context;
        this.type = type;
        this.orderId = orderId;
    }


    public RequestParams buildParams() {
        RequestParams params = new RequestParams();
        // One clock read feeds both the signature and the time parameter, so the two always match.
        long time = new Date().getTime();
        String apiKey = "ok";
        String co = apiKey + String.valueOf(time);
        String str = "YOUR_SIGN_SALT";
        // 签名 = md5(appid + 时间戳 + 盐)
        String s51 = String.format("%s%s",co,str);
        // Example: with time 1000, the hashed text is "ok1000" followed by the salt.
        String sign = Md5Utils.md5HexString(s51);

        params.put("act","log");
        params.put("appid",apiKey);	//渠道AppID
        params.put("time",time+"");	//时间戳
        params.put("sign",sign);	//签名
        params.put("type",type );
        params.put("device_type","1" );
        params.put("sdk_type","1" );
        params.put("game_id","9" );

        params.put("channel_id","1" );	//渠道ID
        params.put("aid","1" );
        params.put("tgid", "2");
        params.put("tcid", "1");
        params.put("device_id", DeviceInfoHelper.getImei(context));	//设备号imei
        params.put("android_id", DeviceInfoHelper.getAndroidId(context));
        params.put("mac", DeviceInfoHelper.getMacAddress(context));
        params.put("oaid", SharedPreferenceHelper.getOaid(context));
        params.put("openid", SharedPreferenceHelper.getUserId(context));

        // Any type other than init or pay gets only the common fields, and a null type throws
        // here.
        if (type.equals("init")) {//初始化行为
            params.put("first","1");	//首次激活
        }else if (type.equals("pay")) {//支付行为
            params.put("order_id", orderId);	//订单号
            params.put("money", money);
            params.put("server_id", serverId);
            params.put("player_id", playerId);	//角色ID
            params.put("player_name", playerName);
        }
        return params;
    }

    public String toJson() {
        try {
            String json = new JSONObject(buildParams()).toString();
            return json;
        } catch (Exception e) {
            // Any failure yields the text "null" rather than a null reference.
            return "null";
        }
    }

    public String getUrl() {
        return "https://report.example/api";
    }

    public String getMethod() {
        return "POST";
    }

}
