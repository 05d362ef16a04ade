/*
 * Queries the rebate authorization status for one role. The constructor captures the user, host,
 * server and role fields, and buildBaseParams appends them under short parameter keys for the
 * rebatev6 authStatus action.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：授权状态查询请求
 */
public class AuthStatusRequest extends BaseRequest {
    public String userId;
    public String hostId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;

    public AuthStatusRequest(Activity mActivity, String userId, String hostId, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        super(mActivity);
        this.userId = userId;
        this.hostId = hostId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        // Maps userId to "rid" and hostId to "hid". The rest use lower-case forms of their field
        // names, and each goes through putIfNotEmpty rather than put.
        map.putIfNotEmpty("rid", userId);
        map.putIfNotEmpty("hid", hostId);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("servername", serverName);
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("rolename", roleName);
        map.putIfNotEmpty("rolelevel", roleLevel);
        return map;
    }

    @Override
    public String getRequestType() {
        return getRebateUrl().concat("ct=rebatev6&ac=authStatus");
    }
}
