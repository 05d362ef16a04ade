/*
 * Builds the rebate initialization request from only a host id and a server id. Unlike most
 * rebatev6 requests, it carries no user or role id.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：初始化请求
 */
public class InitRequest extends BaseRequest {
    public String hostId;
    public String serverId;

    public InitRequest(Activity mActivity, String hostId, String serverId) {
        super(mActivity);
        this.hostId = hostId;
        this.serverId = serverId;
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        // The host id travels as "hid" and the server id as "serverid".
        map.putIfNotEmpty("hid", hostId);
        map.putIfNotEmpty("serverid", serverId);
        return map;
    }

    @Override
    public String getRequestType() {
        return getRebateUrl().concat("ct=rebatev6&ac=init");
    }
}
