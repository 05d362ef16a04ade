/*
 * Builds the mini-game list query for the info controller's minigameList action. It adds the
 * current user's ID and a check flag to the inherited parameters.
 */
package com.tortemex.core.minigame;

import android.app.Activity;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class MiniGameListRequest extends BaseRequest {

    public final boolean check;

    public MiniGameListRequest(Activity context, boolean check) {
        super(context);
        this.check = check;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams requestParams = super.buildRequestParams();
        JiuLiUser cu = SessionManager.getInstance().getCurrentUser();
        // The stored user ID is the fallback, and an active session user overrides it.
        String uId = SharedPreferenceHelper.getUserId(mContext);
        if (cu != null) {
            uId = cu.getUserId();
        }
        requestParams.putNonEmpty("rid", uId);
        // The flag is inverted on the wire: check true sends "0", and false sends "1".
        requestParams.putNonEmpty("check", check ? "0" : "1");
        return requestParams;
    }


    @Override
    public String getRequestUrl() {
        return baseUrl().concat("ct=info&ac=minigameList");
    }
}
