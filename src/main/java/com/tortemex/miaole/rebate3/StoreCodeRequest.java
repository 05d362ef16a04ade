/*
 * Builds the rebate store-code request. The constructor captures the user, host, server and role
 * ids, buildBaseParams maps them to rid, hid, serverid and roleid, and getRequestType appends the
 * storeCode action to the rebate URL.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：存储码请求
 */
public class StoreCodeRequest extends BaseRequest {
    public String userId;
    public String hostId;
    public String serverId;
    public String roleId;


    /**
     * The argument order matches ExchangeLogRequest's constructor, which sends the same four keys.
     */
    public StoreCodeRequest(Activity mActivity, String userId, String hostId, String serverId, String roleId) {
        super(mActivity);
        this.userId = userId;
        this.hostId = hostId;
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
        return getRebateUrl().concat("ct=rebatev6&ac=storeCode");
    }
}
