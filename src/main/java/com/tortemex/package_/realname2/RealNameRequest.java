/*
 * Submits a real-name check to the user/realName endpoint. It sends the name and ID-card number
 * given at construction, together with the player's id under "rid".
 */
package com.tortemex.package_.realname2;

import android.app.Activity;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class RealNameRequest extends BaseRequest {
    public final String realName;
    public final String idCard;

    public RealNameRequest(Activity activity, String realName, String idCard) {
        super(activity);
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=user&ac=realName");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        JiuLiUser jiuLiUser = SessionManager.getInstance().getCurrentUser();
        String userId = SharedPreferenceHelper.getUserId(mContext);
        // The id comes from the session's current user when one is set. Otherwise it comes from
        // the id saved in shared preferences, so a user id is still sent when the session holds no
        // user.
        params.addParams("rid", jiuLiUser != null ? jiuLiUser.getUserId() : userId);
        // Name and ID number pass through as given; nothing here checks their format.
        params.addParams("cname", realName);
        params.addParams("idcard", idCard);
        return params;
    }
}
