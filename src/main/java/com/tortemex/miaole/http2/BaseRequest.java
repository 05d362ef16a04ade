/*
 * Base for the SDK's HTTP requests: it gathers game, app and device fields into a ParamMap, signs
 * them, and packs the result into a Bundle. Subclasses must supply getRequestType, and may
 * override the public getters that feed buildBaseParams. A call to buildBundle runs
 * buildSignedParams, which runs buildBaseParams, so each bundle gets a fresh timestamp and
 * signature. Many getters read the shared context field: the Activity constructor sets both
 * fields, the Context constructor sets only context, and a null argument leaves them null.
 */
package com.tortemex.miaole.http2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.tortemex.miaole.util.DeviceInfo;
import com.tortemex.miaole.util.Md5Util;
import com.tortemex.miaole.util.Md5Utils;
import com.tortemex.miaole.util.PrefsUtils;
import com.tortemex.miaole.util.SdkConfig;
import com.tortemex.miaole.result.EmulatorChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    /**
     * A null context returns early, leaving context null for every getter that reads it.
     */
    public BaseRequest (Context context) {
        if (context == null) {
            return;
        }

        this.context = context;
    }

    public BaseRequest (Activity activity) {
        if (activity == null) {
            return;
        }

        this.activity = activity;
        this.context = activity;
    }

    public Context context;

    public Activity activity;

    public String getSdkVersion() {
        return "v3.0";
    }

    public String getTime() {
        // Unix time in whole seconds, as a string. For example, 12345678 ms gives "12345".
        return "" + System.currentTimeMillis() / 1000;
    }

    public String getAppVersion() {
        return DeviceInfo.getVersionCode(context);
    }

    public String getLanguage() {
        return DeviceInfo.getLanguage3();
    }

    public String getOs() {
        return "android";
    }

    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    public String getBrand() {
        return DeviceInfo.getDeviceModel();
    }

    public String getPlatform() {
        return SdkConfig.getPlatform(context);
    }

    public String getAdId() {
        return SdkConfig.getAdId(context);
    }

    public String getGameId() {
        return SdkConfig.getGameId(context);
    }

    public String getDeviceId() {
        return DeviceInfo.loadOrCreateDeviceId(context);
    }

    private String getEmulatorFlag() {
        // String form of the emulator check, sent as the isemulator parameter.
        return "" + EmulatorChecker.getInstance().isEmulator(context);
    }

    /**
     * Reads role JSON stored in preferences under roleInfoKey and copies serverId, serverName,
     * roleId, roleName and level into the map under lowercase names. Missing keys give optString's
     * empty string and are skipped. Malformed JSON fails before any put, so the map comes back
     * unchanged. The same map instance is returned.
     */
    public ParamMap addRoleParams(ParamMap paramMap, String roleInfoKey) {
        String requestJson = PrefsUtils.getString(context, roleInfoKey);
        if (!TextUtils.isEmpty(requestJson)) {
            try {
                JSONObject object = new JSONObject(requestJson);
                paramMap.putIfNotEmpty("serverid", object.optString("serverId"));
                paramMap.putIfNotEmpty("servername", object.optString("serverName"));
                paramMap.putIfNotEmpty("roleid", object.optString("roleId"));
                paramMap.putIfNotEmpty("rolename", object.optString("roleName"));
                paramMap.putIfNotEmpty("rolelevel", object.optString("level"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paramMap;
    }

    public String getHttpMethod() {
        return "POST";
    }

    public abstract String getRequestType();


    public String getCommonUrl() {
        return "https://service.platform.example/common/?";
    }

    public String getRebateUrl() {
        return "https://service.platform.example/rebate/?";
    }

    ParamMap buildSignedParams() {
        final ParamMap paramMap = buildBaseParams();
        // Sorting a copy of the keys makes the joined string independent of HashMap iteration
        // order. For example, {gameid=7, adid=3} joins as "37".
        ArrayList<String> keyList = new ArrayList<>(paramMap.keySet());
        Collections.sort(keyList);

        // Signature source: values ordered by key, passwords hashed first, then the sign key
        String signSourceStr = "";

        for (String key : keyList) {

            String valueStr = paramMap.get(key);

            if ("password".equals(key) || "repassword".equals(key)) {
                // The value is wrapped around the salt: p becomes MD5(p + salt + p). That hashed
                // form replaces the plain value in the map and is what goes into the signature.
                valueStr = Md5Util.encrypt(valueStr + Md5Util.salt + valueStr);
                paramMap.putIfNotEmpty(key, valueStr);
            }

            signSourceStr += valueStr;
        }

        signSourceStr += "SIGN_KEY_PLACEHOLDER";

        // sign is added only after the loop, so it never feeds its own hash.
        paramMap.putIfNotEmpty("sign", Md5Utils.md5(signSourceStr));
        return paramMap;
    }

    /**
     * Serialises the signed params to JSON, then Base64-encodes the UTF-8 bytes with NO_WRAP so no
     * line breaks appear. The result is URL-encoded because Base64 output can contain +, / and =.
     * The bundle holds the form body under data, as "data=...", and the plain JSON under
     * rawRequest.
     */
    public Bundle buildBundle() {

        String destEncodeStr = "";
        final ParamMap paramMap = buildSignedParams();

        JSONObject jsonObject = new JSONObject(paramMap);
        String rawRequest = jsonObject.toString();


        try {
            byte[] encodeBytes = Base64.encode(rawRequest.getBytes("utf-8"), Base64.NO_WRAP);
            destEncodeStr = new String(encodeBytes, "utf-8");
            destEncodeStr = URLEncoder.encode(destEncodeStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unsupported, the body degrades to just "data=".
            e.printStackTrace();
            destEncodeStr = "";
        }

        String destParamStr = "data=" + destEncodeStr;
        Bundle bundle = new Bundle();
        bundle.putString("data", destParamStr);
        bundle.putString("rawRequest", rawRequest);
        return bundle;
    }

    /**
     * Every value goes through putIfNotEmpty, so null or empty results add no key and never enter
     * the signature. This includes the literal "" for packagesize and applist.
     */
    public ParamMap buildBaseParams() {
        ParamMap paramMap = new ParamMap();
        paramMap.putIfNotEmpty("gameid", getGameId());
        paramMap.putIfNotEmpty("adid", getAdId());
        paramMap.putIfNotEmpty("platform", getPlatform());
        paramMap.putIfNotEmpty("body", "examplestudio");
        paramMap.putIfNotEmpty("appversion", getAppVersion());


        paramMap.putIfNotEmpty("packagename", DeviceInfo.getPackageName(context));
        paramMap.putIfNotEmpty("packagesize", "");

        paramMap.putIfNotEmpty("deviceid", getDeviceId());
        paramMap.putIfNotEmpty("imei", DeviceInfo.getDeviceId3(context));
        paramMap.putIfNotEmpty("oaid", PrefsUtils.getOaid(context));
        paramMap.putIfNotEmpty("mac", DeviceInfo.getMacAddress(context));
        paramMap.putIfNotEmpty("androidid", DeviceInfo.getAndroidId(context));


        paramMap.putIfNotEmpty("os", getOs());
        paramMap.putIfNotEmpty("osversion", getOsVersion());
        paramMap.putIfNotEmpty("sdkversion", getSdkVersion());
        paramMap.putIfNotEmpty("lang", getLanguage());
        paramMap.putIfNotEmpty("brand", getBrand());
        paramMap.putIfNotEmpty("firstinstalltime", DeviceInfo.getInstallTime(context));
        // Because time changes every second, bundles built in different seconds carry different
        // signatures even with identical other fields.
        paramMap.putIfNotEmpty("time", getTime());
        paramMap.putIfNotEmpty("operators", DeviceInfo.getSimOperatorType(context));


        paramMap.putIfNotEmpty("isemulator", getEmulatorFlag());
        paramMap.putIfNotEmpty("applist", "");
        return paramMap;
    }
}
