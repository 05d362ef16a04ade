/*
 * Builds the rebate Alipay authorization request. The constructor stores the user, host and server
 * ids, and buildBaseParams adds them to the base parameters.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：支付宝授权请求
 */
public class AliAuthRequest extends BaseRequest {
    public String userId;
    public String hostId;
    public String serverId;

    public AliAuthRequest(Activity mActivity, String userId, String hostId, String serverId) {
        super(mActivity);
        this.userId = userId;
        this.hostId = hostId;
        this.serverId = serverId;
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        map.putIfNotEmpty("rid", userId);
        map.putIfNotEmpty("hid", hostId);
        map.putIfNotEmpty("serverid", serverId);
        return map;
    }

    @Override
    public String getRequestType() {
        // Targets getRebateUrl rather than getCommonUrl, as the other rebatev6 requests do.
        return getRebateUrl().concat("ct=rebatev6&ac=aliAuth");
    }
}
