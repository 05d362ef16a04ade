/*
 * Builds the info/customerService request. It sends the player id, role details and the session's
 * hid on top of the base parameters.
 */
package com.tortemex.package_.service;

import android.app.Activity;

import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

/**
 * 客服中心
 */
public class CustomerServiceRequest extends BaseRequest {

    public CustomerServiceRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=info&ac=customerService");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        JiuLiUser jiuLiUser = SessionManager.getInstance().getCurrentUser();
        // The session must hold a current user when this runs, because its id is read with no null
        // check.
        params.addParams("rid", jiuLiUser.getUserId());
        JiuLiRoleEntity role = SessionManager.getInstance().getRole();
        // Role fields come from the session role when one is set. Otherwise resetCacheRoleInfo
        // fills them using the user id, and the object it returns replaces params.
        if (role != null) {
            params.addParams("serverid", role.getServerId());
            params.addParams("servername", role.getServerName());
            params.addParams("roleid", role.getRoleId());
            params.addParams("rolename", role.getRoleName());
            params.addParams("rolelevel", role.getRoleLevel());
        } else {
            params = resetCacheRoleInfo(params, jiuLiUser.getUserId());
        }
        // hid is added after either branch, so it is always sent.
        params.addParams("hid", SessionManager.getInstance().getHid());
        return params;
    }
}
