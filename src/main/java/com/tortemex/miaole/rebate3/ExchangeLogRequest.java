/*
 * Fetches the rebate exchange log for a user and role. The constructor stores the ids, and
 * buildBaseParams adds rid, hid, serverid and roleid to the base parameters.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：兑换记录请求
 */
public class ExchangeLogRequest extends BaseRequest {
    public String userId;
    public String hostId;
    public String roleId;
    public String serverId;

    /**
     * The parameter order is userId, hostId, serverId, roleId, while the fields are declared with
     * roleId before serverId. Callers must follow the constructor order.
     */
    public ExchangeLogRequest(Activity mActivity, String userId, String hostId, String serverId, String roleId) {
        super(mActivity);
        this.userId = userId;
        this.hostId = hostId;
        this.roleId = roleId;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        map.putIfNotEmpty("rid", userId);
        map.putIfNotEmpty("hid", hostId);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("roleid", roleId);
        return map;
    }

    @Override
    public String getRequestType() {
        return getRebateUrl().concat("ct=rebatev6&ac=exchangeLog");
    }
}
