/*
 * Asks the user/realNameState endpoint for the player's real-name status. The only parameter added
 * to the base set is the player id under "rid".
 */
package com.tortemex.package_.realname2;

import android.app.Activity;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

/**
 * 获取用户实名认证状态
 */
public class RealNameStateRequest extends BaseRequest {

    public RealNameStateRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=user&ac=realNameState");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        JiuLiUser jiuLiUser = SessionManager.getInstance().getCurrentUser();
        String userId = SharedPreferenceHelper.getUserId(mContext);
        // Same fallback as RealNameRequest: the session user's id when a user is set, else the id
        // stored in shared preferences.
        params.addParams("rid", jiuLiUser != null ? jiuLiUser.getUserId() : userId);
        return params;
    }
}
