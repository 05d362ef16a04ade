/*
 * Builds an ad-event report request. The constructor maps the event code to a label, and
 * buildBaseParams adds the user id, ad type, event code and a descriptive extend string on top of
 * the base parameters.
 */
package com.tortemex.miaole.adreport;

import android.content.Context;

import com.tortemex.miaole.callback3.SwUser;
import com.tortemex.miaole.util.SdkInfo;
import com.tortemex.miaole.util.PrefsUtils;
import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 广告数据上报请求
 */

public class AdReportRequest extends BaseRequest {
    public final String adType;
    public final String eventType;

    /**
     * Stays "未知" when the event code matches none of "0" to "3".
     */
    public String eventName = "未知";

    public AdReportRequest(Context mContext, String adType, String eventType, String extend) {
        super(mContext);
        this.adType = adType;
        this.eventType = eventType;

        if ("0".equals(eventType))
            eventName = "激活事件";
        else if ("1".equals(eventType))
            eventName = "注册事件";
        else if ("2".equals(eventType))
            eventName = "付费事件";
        else if ("3".equals(eventType))
            eventName = "登录事件";

    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        // The stored prefs user id is overridden whenever SdkInfo holds a logged-in user.
        SwUser swUser = SdkInfo.getInstance().getUserInfo();
        String userId = PrefsUtils.getUserId(context);
        if (swUser != null)
            userId = swUser.getUserId();

        map.putIfNotEmpty("rid", userId);
        map.put("adtype", adType);
        map.put("eventtype", eventType);
        // Combines eventName, a fixed SDK version label, the resolved userId, brand and OS
        // version, and is re-read on each call.
        map.put("extend", String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, ", eventName, "v3.0", userId, getBrand(), getOsVersion()));
        return map;
    }

    @Override
    public String getRequestType() {
        return getCommonUrl().concat("ct=system&ac=adReport");
    }
}
