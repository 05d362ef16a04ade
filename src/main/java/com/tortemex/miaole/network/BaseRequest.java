/*
 * Builds the signed parameter set that every request sends and packs it for transport. Subclasses
 * supply getApiPath and may override the protected getters or buildParams to add fields.
 * signedParams takes the map from buildParams, hashes the password fields and adds an MD5 sign.
 * toBundle turns that map into JSON and then into a Base64, URL-encoded form body. RequestSender
 * reads httpMethod, getApiPath, toBundle and signedParams to send the request, and the getters
 * read device and config values through context, so a constructor must have been given a non-null
 * argument first.
 */
package com.tortemex.miaole.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.DeviceInfoHelper;
import com.tortemex.miaole.common.Md5Util;
import com.tortemex.miaole.common.Md5Util2;
import com.tortemex.miaole.emulator.EmulatorCheck;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    protected Context context;
    protected Activity activity;

    /**
     * A null activity leaves both fields null, and the getters that pass context on then receive
     * null.
     */
    public BaseRequest(Activity activity) {
        if (activity == null) return;
        this.activity = activity;
        this.context = activity;
    }

    public BaseRequest(Context context) {
        if (context == null) return;
        this.context = context;
    }

    /**
     * Values are joined in sorted key order, so with a=1 and b=2 the text to hash is 12 followed
     * by the fixed suffix; keys left out by putIfNotEmpty add nothing. Each call builds a fresh
     * map through buildParams, so time is read again on every call.
     */
    ParamMap signedParams() {
        ParamMap p = buildParams();
        ArrayList<String> keyList = new ArrayList<>(p.keySet());
        Collections.sort(keyList);
        String sign = "";
        for (String key : keyList) {
            String value = p.get(key);

            // Both password fields are replaced in the map by their salted hash, and the hashed
            // form, not the plain text, goes into the sign.
            if ("password".equals(key) || "repassword".equals(key)) {
                value = Md5Util2.encrypt(value + Md5Util2.SALT + value);
                p.putIfNotEmpty(key, value);
            }
            sign += value;
        }
        // The sign key is added only after the loop, so it never feeds its own hash.
        sign += "SIGN_SALT_PLACEHOLDER";
        p.putIfNotEmpty("sign", Md5Util.md5HexString(sign));

        return p;
    }

    public String httpMethod() {
        return "POST";
    }

    protected ParamMap buildParams() {
        ParamMap params = new ParamMap();
        // Every value passes through putIfNotEmpty, so null or empty ones are left out of the map;
        // the blank packagesize and applist entries are therefore never sent.
        params.putIfNotEmpty("gameid", gameId());                       //游戏ID
        params.putIfNotEmpty("adid", adId());                           //渠道ID
        params.putIfNotEmpty("platform", platform());                           //平台
        params.putIfNotEmpty("body", "vendorsdk");
        params.putIfNotEmpty("appversion", appVersion());               //应用版本号
        params.putIfNotEmpty("packagename", DeviceInfoHelper.getPackageName(context));          //包名
        params.putIfNotEmpty("packagesize", ""); //包大小
        params.putIfNotEmpty("deviceid", deviceId());                   //设备ID
        params.putIfNotEmpty("imei", DeviceInfoHelper.getImei(context));                //手机IMEI
        params.putIfNotEmpty("oaid", CacheUtil.getOaid(context));                //手机OAID
        params.putIfNotEmpty("mac", DeviceInfoHelper.getMacAddress(context));                  //手机MAC地址
        params.putIfNotEmpty("androidid", DeviceInfoHelper.getAndroidId(context));              //安卓ID
        params.putIfNotEmpty("os", osName());                  //操作系统名
        params.putIfNotEmpty("osversion", osVersion());              //操作系统版本
        params.putIfNotEmpty("sdkversion", sdkVersion());            //SDK版本号
        params.putIfNotEmpty("lang", lang());                    //语言
        params.putIfNotEmpty("brand", brand());                     //手机品牌
        params.putIfNotEmpty("firstinstalltime", DeviceInfoHelper.getInstallTime(context));  //首次安装时间
        params.putIfNotEmpty("time", timestamp());                   //当前时间 秒数
        params.putIfNotEmpty("operators", DeviceInfoHelper.getSimOperatorType(context));             //运营商标识
        params.putIfNotEmpty("isemulator", isEmulator());                //是否模拟器
        params.putIfNotEmpty("applist", "");                    //应用列表
        params.putIfNotEmpty("appname", DeviceInfoHelper.getAppName(context));                 //应用名

        return params;
    }

    /**
     * String concatenation turns whatever check returns into its text form.
     */
    private String isEmulator() {
        return EmulatorCheck.getInstance().check(context) + "";
    }

    protected String osVersion() {
        return DeviceInfoHelper.getOsVersion();
    }

    /**
     * Reads the cached JSON stored under jlData and copies five role and server fields into params
     * under lower-case names; optString gives an empty string for a missing field, so that key is
     * skipped. An empty cache or unparseable JSON leaves params as it was, and the same map is
     * returned for chaining.
     */
    protected ParamMap addServerInfo(ParamMap params, String jlData) {
        String cache = CacheUtil.readCache(context, jlData);

        if(!TextUtils.isEmpty(cache)) {
            try {
                JSONObject object = new JSONObject(cache);
                params.putIfNotEmpty("serverid", object.optString("serverId"));
                params.putIfNotEmpty("servername", object.optString("serverName"));
                params.putIfNotEmpty("roleid", object.optString("roleId"));
                params.putIfNotEmpty("rolename", object.optString("roleName"));
                params.putIfNotEmpty("rolelevel", object.optString("level"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    protected String osName() {
        return "android";
    }

    protected String appVersion() {
        return DeviceInfoHelper.getVersionCode(context);
    }

    protected String sdkVersion() {
        return "v1.0";
    }

    /**
     * Whole seconds by integer division, e.g. 12345678 ms gives 12345.
     */
    protected String timestamp() {
        return (System.currentTimeMillis() / 1000) + "";
    }

    protected String gameId() {
        return AdConfig.getGameId(context);
    }

    protected String adId() {
        return AdConfig.getJlAdId(context);
    }

    protected String platform() {
        return AdConfig.getPlatform(context);
    }

    protected String brand() {
        return DeviceInfoHelper.getDeviceModel();
    }

    protected String deviceId() {
        return DeviceInfoHelper.getDeviceId2(context);
    }

    protected String lang() {
        return DeviceInfoHelper.getLanguage2();
    }

    public abstract String getApiPath();

    public String getUrl() {
        return "https://sdk.vendorsdk.example/common/?";
    }

    /**
     * Base64 output can contain plus, slash and equals signs, so it is URL-encoded before going
     * into a form body. If the UTF-8 conversion throws, data stays empty and the body is just
     * data=.
     */
    public Bundle toBundle() {
        ParamMap paramMap = signedParams();
        JSONObject jo = new JSONObject(paramMap);

        String requestParams = jo.toString();

        String data = "";
        try {
            data = URLEncoder.encode(new String(Base64.encode(requestParams.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Bundle params = new Bundle();
        // KEY_DATA holds the ready form body that RequestSender writes for url-encoded posts,
        // while KEY_RAW_REQUEST keeps the plain JSON.
        params.putString(KEY_DATA, "data=" + data);
        params.putString(KEY_RAW_REQUEST, requestParams);
        return params;
    }

    public static final String KEY_DATA = "data";
    public static final String KEY_RAW_REQUEST = "rawRequest";
}
