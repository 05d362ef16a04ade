/*
 * Builds the rebate Alipay exchange request, which carries the role context plus bonus, amount and
 * type id. All ten values are fixed at construction, copied into the parameter map when
 * buildBaseParams runs, and sent to the rebatev6 exchangeAli action.
 */
package com.tortemex.miaole.rebate3;

import android.app.Activity;

import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 返利接口：支付宝兑换请求
 */
public class ExchangeAliRequest extends BaseRequest {
    public String userId;
    public String hostId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    /**
     * Kept as strings and copied into the map unparsed, because this class does no numeric
     * conversion or validation of bonus, amount or typeId.
     */
    public String bonus;
    public String amount;
    public String typeId;

    public ExchangeAliRequest(Activity mActivity, String userId, String hostId, String serverId, String serverName, String roleId, String roleName, String roleLevel, String bonus, String amount, String typeId) {
        super(mActivity);
        this.userId = userId;
        this.hostId = hostId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.bonus = bonus;
        this.amount = amount;
        this.typeId = typeId;
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        // The keys for the shared role fields match AuthStatusRequest's, and the three extra
        // values go under "bonus", "amount" and "typeid".
        map.putIfNotEmpty("rid", userId);
        map.putIfNotEmpty("hid", hostId);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("servername", serverName);
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("rolename", roleName);
        map.putIfNotEmpty("rolelevel", roleLevel);
        map.putIfNotEmpty("bonus", bonus);
        map.putIfNotEmpty("amount", amount);
        map.putIfNotEmpty("typeid", typeId);
        return map;
    }

    @Override
    public String getRequestType() {
        return getRebateUrl().concat("ct=rebatev6&ac=exchangeAli");
    }
}
