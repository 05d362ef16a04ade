/*
 * Builds an ad-attribution report for the system controller's adReport action. The constructor
 * fixes the ad and event codes and derives a readable event label. buildRequestParams then adds
 * the user ID, both codes and a free-text summary to the inherited parameters.
 */
package com.tortemex.core.adreport;

import android.content.Context;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class AdReportRequest extends BaseRequest {

    public final String adType;
    public final String eventType;
    /**
     * Keeps the unknown-event label for any eventType outside "0" to "3", null included.
     */
    public String eventName="未知";
    public AdReportRequest(Context context, String adType, String eventType, String idfa) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        if ("0".equals(eventType)) {
            eventName="激活事件";
        } else if ("1".equals(eventType)) {
            eventName="注册事件";
        } else if ("2".equals(eventType)) {
            eventName="付费事件";
        } else if ("3".equals(eventType)) {
            eventName="登录事件";
        }
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams requestParams = super.buildRequestParams();
        JiuLiUser cu = SessionManager.getInstance().getCurrentUser();
        // The stored user ID is only a fallback, because a logged-in session user replaces it.
        String uId = SharedPreferenceHelper.getUserId(mContext);
        if (cu != null) {
            uId = cu.getUserId();
        }
        requestParams.putNonEmpty("rid", uId);
        requestParams.put("adtype", adType);
        requestParams.put("eventtype", eventType);
        // Example: eventType "2" and user 42 give the payment label, then SDK version v1.0,
        // userId=42, brand and OS version, ending in a comma and a space.
        requestParams.put("extend", String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, ", eventName, "v1.0", uId, getBrand(), getOsVersion()));

        return requestParams;

    }

    @Override
    public String getRequestUrl() {
        return baseUrl().concat("ct=system&ac=adReport");
    }
}
