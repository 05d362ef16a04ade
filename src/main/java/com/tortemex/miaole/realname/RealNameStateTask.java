/*
 * Asks for the user's real-name state at the base URL plus ct=user&ac=realNameState; RealNameTask
 * extends it and keeps this rid while adding its own fields.
 */
package com.tortemex.miaole.realname;

import android.app.Activity;

import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 获取用户实名认证状态. rid is the current user's id, or the stored one when no user is set.
 */
public class RealNameStateTask extends BaseRequest {

    public RealNameStateTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=user&ac=realNameState");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
        // The stored id is read only when SdkState's current order has no user, so a set user's id
        // always wins.
        params.putIfNotEmpty("rid", user != null ? user.getUserId() : CacheUtil.getUserId(context));
        return params;
    }
}
