/*
 * Builds the rebate receive request. The constructor stores the user, host, server, role and conf
 * fields, buildBaseParams layers them over the base parameters, and getRequestType selects the
 * rebatev6 receive action on the rebate URL.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：领取请求
 */
public class ReceiveRequest extends BaseRequest {
    public String userId;
    public String hostId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    /**
     * Sent as "confid". This class has the same field set as ExchangeConfGrabAliRequest, and the
     * two differ only in ac.
     */
    public String confId;

    public ReceiveRequest(Activity mActivity, String userId, String hostId, String serverId, String serverName, String roleId, String roleName, String roleLevel, String confId) {
        super(mActivity);
        this.userId = userId;
        this.hostId = hostId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.confId = confId;
    }

    @Override
    public ParamMap buildBaseParams() {
        // Starting from super.buildBaseParams keeps the shared base parameters. The eight fields
        // are added after it, each through putIfNotEmpty.
        ParamMap map = super.buildBaseParams();
        map.putIfNotEmpty("rid", userId);
        map.putIfNotEmpty("hid", hostId);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("servername", serverName);
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("rolename", roleName);
        map.putIfNotEmpty("rolelevel", roleLevel);
        map.putIfNotEmpty("confid", confId);
        return map;
    }

    @Override
    public String getRequestType() {
        return getRebateUrl().concat("ct=rebatev6&ac=receive");
    }
}
