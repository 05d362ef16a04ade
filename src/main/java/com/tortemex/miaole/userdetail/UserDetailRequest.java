/*
 * Requests the current user's details, adding only the user id as "rid" to the base parameters for
 * the ct=user detail action.
 */
package com.tortemex.miaole.userdetail;

import android.app.Activity;

import com.tortemex.miaole.callback3.SwUser;
import com.tortemex.miaole.util.SdkInfo;
import com.tortemex.miaole.util.PrefsUtils;
import com.tortemex.miaole.http2.BaseRequest;
import com.tortemex.miaole.http2.ParamMap;

/**
 * 获取用户详细信息请求
 */
public class UserDetailRequest extends BaseRequest {

    public UserDetailRequest(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        SwUser userInfo = SdkInfo.getInstance().getUserInfo();

        final String userId = PrefsUtils.getUserId(context);
        // The SdkInfo user wins when present, and otherwise the id stored through PrefsUtils is
        // used. That stored id is read on every call, even when it is not needed.
        map.putIfNotEmpty("rid", userInfo != null ? userInfo.getUserId() : userId);
        return map;
    }

    @Override
    public String getRequestType() {
        return getCommonUrl().concat("ct=user&ac=detail");
    }
}
