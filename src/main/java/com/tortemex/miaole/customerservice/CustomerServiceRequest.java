/*
 * Builds the customer-service data card request. It takes the base parameters and adds the user
 * id, role details and login token, all read from the shared SdkInfo state at build time.
 */
package com.tortemex.miaole.customerservice;

import android.app.Activity;

import com.tortemex.miaole.callback3.SwUser;
import com.tortemex.sdk.entity.JiuLiRoleEntity;
import com.tortemex.miaole.util.SdkInfo;
import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 客服数据卡请求
 */

public class CustomerServiceRequest extends BaseRequest {

    public CustomerServiceRequest(Activity activity) {
        super(activity);
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();

        SwUser userInfo = SdkInfo.getInstance().getUserInfo();
        map.putIfNotEmpty("rid", userInfo.getUserId());

        // When SdkInfo holds role data, its server and role fields are added one by one. Otherwise
        // the base class's addRoleParams fills in role parameters from the user id.
        JiuLiRoleEntity info = SdkInfo.getInstance().getRoleData();
        if (info != null) {
            map.putIfNotEmpty("serverid", info.getServerId());
            map.putIfNotEmpty("servername", info.getServerName());
            map.putIfNotEmpty("roleid", info.getRoleId());
            map.putIfNotEmpty("rolename", info.getRoleName());
            map.putIfNotEmpty("rolelevel", info.getRoleLevel());
        } else {
            addRoleParams(map, userInfo.getUserId());
        }

        // Sends the login token under "hid" through putIfNotEmpty.
        map.putIfNotEmpty("hid", SdkInfo.getInstance().getLoginToken());
        return map;
    }
    @Override
    public String getRequestType() {
        return getCommonUrl().concat("ct=info&ac=customerService");
    }

}
