/*
 * Assembles the common parameter set for calls to the SDK's backend and turns it into a signed,
 * encoded request body. Subclasses supply getRequestUrl and may override the method, version and
 * other getters. buildRequestParams gathers device and app fields, and signRequestParams sorts
 * them, hashes any password fields and appends an MD5 sign. getRequestParams or
 * getRequestAndOriginParams then serialise that map to JSON, Base64 and URL-encode it as a data=
 * pair. Each signing call rebuilds the map from scratch, so the timestamp and device values are
 * read again every time.
 */
package com.tortemex.package_.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.activation.DeviceInfoHelper;
import com.tortemex.package_.activation.Md5Utils;
import com.tortemex.package_.activation.PasswordHasher;
import com.tortemex.package_.activation.SdkLog;
import com.tortemex.package_.environment.EnvironmentUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the context used by every device and metadata lookup; when a constructor receives null
 * both fields stay null, and the getters then pass that null on to the helpers.
 */
public abstract class BaseRequest {
    public Activity mActivity;
    public Context mContext;
    /**
     * An Activity fills both fields, so code needing an Activity can use mActivity and everything
     * else uses mContext.
     */
    public BaseRequest(Activity activity) {
        if (activity == null) return;
        mActivity = activity;
        mContext = activity;
    }
    /**
     * With a plain Context, mActivity stays null and only mContext is set.
     */
    public BaseRequest(Context context) {
        if (context == null) return;
        mContext = context;
    }

    /**
     * Full address for the call; HttpSender passes it through ServerUrl.of before opening the
     * connection.
     */
    public abstract String getRequestUrl();

    /**
     * Both base addresses end with "?", so any text appended to them forms the query string.
     */
    public String baseUrl() {
        return "https://api.sdkvendor.example/common/?";
    }

    public String baseRebateUrl() {
        return "https://api.sdkvendor.example/rebate/?";
    }

    /**
     * 获取请求方式, 默认为"POST"
     * "POST" : 发送 data=base64 数据, 请求方式：x-www-form-urlencoded
     * "POST_ANTI" : 反作弊, 请求方式：form-data
     * "GET" : get方式
     */
    public String getRequestMethod() {
        // HttpSender.dispatch compares this string exactly; any value other than the three listed
        // makes it return an empty string without sending anything.
        return "POST";
    }

    public String getOs() {
        return "android";
    }
    public String getPlatform() {
        return AppMetaHelper.getPlatform(mContext);
    }
    public String getLang() {
        return DeviceInfoHelper.getLanguage4();
    }

    public String getDeviceId() {
        return DeviceInfoHelper.getDeviceId4(mContext);
    }
    public String getGameId() {
        return AppMetaHelper.getGameId(mContext);
    }
    public String getAdId() {
        return AppMetaHelper.getJlAdId(mContext);
    }

    public String getSDKVersion() {
        return "v1.0";
    }

    public String getBrand() {
        return DeviceInfoHelper.getDeviceModel();
    }
    public String getOsVersion() {
        return DeviceInfoHelper.getOsVersion();
    }

    public String getAppVersion() {
        return DeviceInfoHelper.getAppVersionCode(mContext);
    }
    public String getTimestamp() {
        // Seconds, not milliseconds: 12345678 ms becomes "12345".
        long timeStamp = System.currentTimeMillis()/1000;
        return timeStamp+"";
    }
    private String isEmulator() {
        // Concatenating with "" turns whatever the check returns into text, so this value is never
        // empty and isemulator is always sent.
        return EnvironmentUtil.getInstance().isEmulator(mContext) + "";
    }

    /**
     * Every field goes through putNonEmpty, so a helper returning null or "" leaves that key out
     * rather than sending a blank value; the key set can differ between devices, and the sign
     * covers only the keys present.
     */
    public RequestParams buildRequestParams(){
        RequestParams params = new RequestParams();
        params.putNonEmpty("gameid", getGameId());// 游戏id
        params.putNonEmpty("adid", getAdId());// 广告渠道
        params.putNonEmpty("platform", getPlatform());
        params.putNonEmpty("body", "lion");// body字段值设定为“lion”。
        params.putNonEmpty("appversion", getAppVersion()); // 游戏app版本号
        params.putNonEmpty("packagename", DeviceInfoHelper.getPackageName(mContext)); // 游戏包名
        params.putNonEmpty("packagesize", ""); // 游戏包大小
        params.putNonEmpty("deviceid", getDeviceId()); // 设备id
        params.putNonEmpty("imei", DeviceInfoHelper.getImei(mContext)); // 设备imei号
        params.putNonEmpty("oaid", SharedPreferenceHelper.getOaid(mContext));// 设备oaid号
        params.putNonEmpty("mac", DeviceInfoHelper.getMacAddress(mContext));// mac地址
        params.putNonEmpty("androidid", DeviceInfoHelper.getAndroidId(mContext)); // android id
        params.putNonEmpty("os", getOs());// 操作系统
        params.putNonEmpty("osversion", getOsVersion());// 操作系统版本
        params.putNonEmpty("sdkversion", getSDKVersion());// sdk版本号
        params.putNonEmpty("lang", getLang()); // 系统语言(多语言游戏)
        params.putNonEmpty("brand", getBrand()); // 设备型号
        params.putNonEmpty("firstinstalltime", DeviceInfoHelper.getInstallTime(mContext));
        params.putNonEmpty("time", getTimestamp()); // 请求时间戳
        params.putNonEmpty("operators", DeviceInfoHelper.getSimOperatorType(mContext)); // 移动运营商
        params.putNonEmpty("isemulator", isEmulator()); // 是否模拟器
        params.putNonEmpty("applist", "");
        return params;
    }


    /**
     * 返回编码后的请求参数("data")和原始json("rawRequest")
     */
    public Bundle getRequestAndOriginParams() {
        // Signs afresh instead of reusing an earlier map, so the time field and sign differ from
        // any previous call.
        RequestParams requestParams = signRequestParams();
        String requestParamsJson = new JSONObject(requestParams).toString();
        String res = "";
        try {
            // JSON, then UTF-8 bytes, then Base64 without line breaks, then URL encoding, because
            // Base64 output can contain '+', '/' and '=', which would otherwise be misread in a
            // form body.
            res = URLEncoder.encode(new String(Base64.encode(requestParamsJson.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String resKv = "data=" + res;
        Bundle bundle = new Bundle();
        // The data entry already carries the "data=" prefix, so HttpSender writes it unchanged as
        // the body; HttpSender uses rawRequest only in its debug log.
        bundle.putString("data", resKv);
        bundle.putString("rawRequest", requestParamsJson);
        return bundle;
    }


    /**
     * 获取参数并签名
     */
    public String getRequestParams() {
        // Same encoding as getRequestAndOriginParams, but it returns only the body and logs the
        // URL with the plain JSON.
        RequestParams requestParams = signRequestParams();
        String requestParamsJson = new JSONObject(requestParams).toString();
        SdkLog.debug("url:" + getRequestUrl() + "\nrawRequest : " + requestParamsJson);
        String res = "";
        try {
            res = URLEncoder.encode(new String(Base64.encode(requestParamsJson.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String resKv = "data=" + res;
        return resKv;
    }

    /**
     *  签名算法:
     *     1、对所有请求参数按参数名升序排列（password、repassword 的值先加盐哈希），
     *     2、将排序后的参数值进行拼接，
     *     3、拼接密钥后取MD5作为sign。
     */
    RequestParams signRequestParams() {
        // Example: {b="2", a="1"} sorts to a, b, giving "12", and the sign is the MD5 of "12"
        // followed by the key string. Values are joined without key names or separators.
        RequestParams requestParams = buildRequestParams();
        String sign = "";
        String key = "SIGN_KEY_PLACEHOLDER";
        ArrayList<String> keys = new ArrayList<>(requestParams.keySet());
        Collections.sort(keys);
        for (String k : keys) {
            String value = requestParams.get(k);
            String key_ = "password";
            // The hash replaces the plain value both in the map and in the sign string, so only
            // the hash is sent. Its input is value, salt, value: "ab" with salt "s" hashes
            // "absab".
            if (key_.equals(k) || "repassword".equals(k)) {
                String salt = PasswordHasher.salt;
                String tempVal = PasswordHasher.hash(value + salt + value);
                value = tempVal;
                requestParams.putNonEmpty(k,tempVal);
            }
            sign += value;
        }

        // The sign is added after the loop, so it is not part of its own input.
        requestParams.putNonEmpty("sign", Md5Utils.md5HexString((sign + key)));

        return requestParams;
    }

    /**
     * 获取与动态补偿有关的发生变化的角色信息
     */
    public RequestParams resetCacheRoleInfo(RequestParams bundle, String roleLevel) {
        // When nothing is cached for this level the map comes back unchanged, and cache text that
        // is not valid JSON fails in the JSONObject constructor, so nothing is added.
        final String cache = SharedPreferenceHelper.getRebateNeededRoleInfo(mContext, roleLevel);
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                // optString gives "" for a missing key, which putNonEmpty drops, so absent cache
                // fields leave existing entries untouched; the passed map itself is modified and
                // returned.
                bundle.putNonEmpty("serverid", jsonObject.optString("serverId"));
                bundle.putNonEmpty("servername", jsonObject.optString("serverName"));
                bundle.putNonEmpty("roleid", jsonObject.optString("roleId"));
                bundle.putNonEmpty("rolename", jsonObject.optString("roleName"));
                bundle.putNonEmpty("rolelevel", jsonObject.optString("level"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return bundle;
    }
}
