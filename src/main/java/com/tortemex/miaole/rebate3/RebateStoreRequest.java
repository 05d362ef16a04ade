/*
 * Builds the rebate-store listing call: region, host, server, role and type identifiers given to
 * the constructor are added to the base parameters under rid, hid, serverid, roleid and typeid,
 * and the endpoint is getRebateUrl() followed by ac=store.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

public class RebateStoreRequest extends BaseRequest {

    public String regionId;
    public String hostId;
    /**
     * 服务器ID
     */
    public String serverId;
    /**
     * 角色ID
     */
    public String roleId;
    /**
     * 类型ID
     */
    public String typeId;

    public RebateStoreRequest(Activity activity, String regionId, String hostId, String serverId, String roleId, String typeId) {
        super(activity);
        this.regionId = regionId;
        this.hostId = hostId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.typeId = typeId;
    }

    @Override
    public ParamMap buildBaseParams() {
        // Extends the map from BaseRequest rather than a fresh one, so common parameters are sent
        // alongside these five.
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("rid", regionId);
        paramMap.putIfNotEmpty("hid", hostId);
        paramMap.putIfNotEmpty("serverid", serverId);
        paramMap.putIfNotEmpty("roleid", roleId);
        paramMap.putIfNotEmpty("typeid", typeId);
        return paramMap;
    }

    @Override
    public String getRequestType() {
        return getRebateUrl().concat("ct=rebatev6&ac=store");
    }
}
