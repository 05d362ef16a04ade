/*
 * Request for the user detail endpoint "ct=user&ac=detail": it adds a "rid" parameter to the base
 * parameters. The value is the session user's id when a user is logged in, otherwise the user id
 * saved in shared preferences.
 */
package com.tortemex.package_.payinfo;

import android.app.Activity;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class UserDetailRequest extends BaseRequest {


    public UserDetailRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();


        JiuLiUser user = SessionManager.getInstance().getCurrentUser();

        // Read every time, but used only when getCurrentUser returns null.
        String s = SharedPreferenceHelper.getUserId(mContext);
        params.putNonEmpty("rid", user != null ? user.getUserId() : s);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return baseUrl().concat("ct=user&ac=detail");
    }
}
