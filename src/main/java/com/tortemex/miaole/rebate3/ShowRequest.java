/*
 * Builds the rebate show request from user, host, server and role ids plus a type id.
 * buildBaseParams adds them to the base parameters, and the request targets the rebatev6 show
 * action.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：展示请求
 */
public class ShowRequest extends BaseRequest {
    public String userId;
    public String hostId;
    public String serverId;
    public String roleId;
    public String typeId;

    public ShowRequest(Activity mActivity, String userId, String hostId, String serverId, String roleId, String typeId) {
        super(mActivity);
        this.userId = userId;
        this.hostId = hostId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.typeId = typeId;
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        map.putIfNotEmpty("rid", userId);
        map.putIfNotEmpty("hid", hostId);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("roleid", roleId);
        // Shares the "typeid" key with ExchangeAliRequest. No server name, role name or role level
        // is sent here.
        map.putIfNotEmpty("typeid", typeId);
        return map;
    }

    @Override
    public String getRequestType() {
        return getRebateUrl().concat("ct=rebatev6&ac=show");
    }
}
