/*
 * Describes the rebate-store receive call: the constructor stores region, host, server, role and
 * store identifiers, buildBaseParams adds them to the base parameter map under short keys, and
 * getRequestType names the endpoint by appending a ct/ac query pair to getRebateUrl().
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

public class RebateStoreReceiveRequest extends BaseRequest {

    public String regionId;
    public String hostId;
    /**
     * 服务器ID
     */
    public String serverId;
    /**
     * 服务器名称
     */
    public String serverName;
    /**
     * 角色ID
     */
    public String roleId;
    /**
     * 角色名称
     */
    public String roleName;
    /**
     * 商品ID
     */
    public String storeId;

    public RebateStoreReceiveRequest(Activity activity, String regionId, String hostId, String serverId, String serverName, String roleId, String roleName, String roleLevel, String storeId) {
        super(activity);
        this.regionId = regionId;
        this.hostId = hostId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.storeId = storeId;
    }

    @Override
    public ParamMap buildBaseParams() {
        // Starts from the map built by BaseRequest, so shared parameters stay in place; each field
        // below goes through putIfNotEmpty under its own key.
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("rid", regionId);
        paramMap.putIfNotEmpty("hid", hostId);
        paramMap.putIfNotEmpty("serverid", serverId);
        paramMap.putIfNotEmpty("servername", serverName);
        paramMap.putIfNotEmpty("roleid", roleId);
        paramMap.putIfNotEmpty("rolename", roleName);
        paramMap.putIfNotEmpty("storeid", storeId);
        return paramMap;
    }

    @Override
    public String getRequestType() {
        // concat adds no separator, so whatever joins this query pair to the address has to come
        // from the string getRebateUrl() returns.
        return getRebateUrl().concat("ct=rebatev6&ac=storeReceive");
    }
}
