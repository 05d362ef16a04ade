/*
 * Reports an ad-platform event to the system/adReport action. The constructor maps the event type
 * code to a readable event name, and buildParams sends the user id, ad type, event type and an
 * extend string combining that name, a fixed SDK version label, device details and the extra
 * message.
 */
package com.tortemex.miaole.report;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 广告平台上报事件接口
 */

public class AdReportRequest extends BaseRequest {

    // 事件名称
    private String eventName = "未知";

    // 广告类型
    private final String adType;
    // 上报的事件类型，0：激活事件；1：注册事件；2：付费事件；3：登录事件；4：下单事件
    private final String eventType;
    // 其他消息
    private final String extra;

    public AdReportRequest(Context context, String adType, String eventType, String extra) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        this.extra = extra;

        // Codes other than the strings "0" to "4", or a null eventType, leave eventName at its
        // default 未知.
        if ("0".equals(eventType)) {
            eventName = "激活事件";
        } else if ("1".equals(eventType)) {
            eventName = "注册事件";
        } else if ("2".equals(eventType)) {
            eventName = "付费事件";
        } else if ("3".equals(eventType)) {
            eventName = "登录事件";
        } else if ("4".equals(eventType)) {
            eventName = "下单事件";
        }
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=system&ac=adReport");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // 游戏用户id，优先使用当前登录用户的id
        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
        String rid = CacheUtil.getRid(context);
        // A logged-in user from SdkState takes priority over the cached rid; with no user, the
        // CacheUtil value is sent.
        if (user != null) {
            rid = user.getUserId();
        }
        params.putIfNotEmpty("rid", rid);
        // 广告类型
        params.put("adtype", adType);
        // 上报的事件类型，0：激活事件；1：注册事件；2：付费事件；3：登录事件；4：下单事件
        params.put("eventtype", eventType);
        // 上报内容
        String msg = extra;
        if (TextUtils.isEmpty(extra)) {
            msg = "未知";
        }
        // SDK版本：1.0
        String extend = String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, msg=%s", eventName, "v1.0", rid, brand(), osVersion(), msg);
        params.put("extend", extend);
        return params;
    }
}
