/*
 * Builds the rebate user call that reports a role's region, host, server, name and level: the
 * constructor copies seven strings into fields, buildBaseParams layers them over BaseRequest's
 * parameters, and getRequestType points at the ac=user action.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

public class RebateUserRequest extends BaseRequest {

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
     * 角色等级
     */
    public String roleLevel;

    public RebateUserRequest(Activity activity, String regionId, String hostId, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        super(activity);
        // Values are stored unchecked, so null or empty strings reach buildBaseParams exactly as
        // passed in.
        this.regionId = regionId;
        this.hostId = hostId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("rid", regionId);
        paramMap.putIfNotEmpty("hid", hostId);
        paramMap.putIfNotEmpty("serverid", serverId);
        paramMap.putIfNotEmpty("servername", serverName);
        paramMap.putIfNotEmpty("roleid", roleId);
        paramMap.putIfNotEmpty("rolename", roleName);
        paramMap.putIfNotEmpty("rolelevel", roleLevel);
        return paramMap;
    }

    @Override
    public String getRequestType() {
        // Unlike the two store calls, rolelevel is sent here; the query is joined with concat, so
        // getRebateUrl() supplies any separator before ct=.
        return getRebateUrl().concat("ct=rebatev6&ac=user");
    }
}
