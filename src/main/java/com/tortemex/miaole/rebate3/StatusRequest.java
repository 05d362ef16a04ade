/*
 * Queries the rebate status with a host id, a server id and a constant "cp" flag, using the
 * rebatev6 status action on the rebate URL.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：状态查询请求
 */
public class StatusRequest extends BaseRequest {
    public String hostId;
    public String serverId;

    public StatusRequest(Activity mActivity, String hostId, String serverId) {
        super(mActivity);
        this.hostId = hostId;
        this.serverId = serverId;
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        map.putIfNotEmpty("hid", hostId);
        map.putIfNotEmpty("serverid", serverId);
        // The "cp" value is the literal "1" on every call, whatever the constructor received.
        map.putIfNotEmpty("cp", "1");
        return map;
    }

    @Override
    public String getRequestType() {
        return getRebateUrl().concat("ct=rebatev6&ac=status");
    }
}
