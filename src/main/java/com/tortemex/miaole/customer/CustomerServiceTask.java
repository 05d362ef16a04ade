package com.tortemex.miaole.customer;

import android.app.Activity;

import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

/**
 * 客服中心. The reply carries qq and info (a JSON string holding QQGroupKey); callers read it as
 * JSON.
 */
public class CustomerServiceTask extends BaseRequest {

    public CustomerServiceTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=customerService");
    }

    /**
     * Role fields come from the reported role when there is one, else from the role cached for the
     * user id; hid is added either way.
     */
    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
        String userId = user != null ? user.getUserId() : CacheUtil.getUserId(context);
        params.putIfNotEmpty("rid", userId);
        JiuLiRoleEntity role = SdkState.getCurrentUserOrder().getRoleEntity();
        if (role != null) {
            params.putIfNotEmpty("serverid", role.getServerId());
            params.putIfNotEmpty("servername", role.getServerName());
            params.putIfNotEmpty("roleid", role.getRoleId());
            params.putIfNotEmpty("rolename", role.getRoleName());
            params.putIfNotEmpty("rolelevel", role.getRoleLevel());
        } else {
            addServerInfo(params, userId);
        }
        params.putIfNotEmpty("hid", SdkState.getCurrentUserOrder().getHid());
        return params;
    }
}
