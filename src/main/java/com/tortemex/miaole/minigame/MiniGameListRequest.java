/*
 * Builds the mini-game list request: the API path appends the list action to the base URL. The
 * parameters add the current user id, or the cached rid when no user is set, plus a check flag.
 */
package com.tortemex.miaole.minigame;

import android.app.Activity;

import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 小游戏列表请求
 */
public class MiniGameListRequest extends BaseRequest {
    private final boolean checkFlag;

    public MiniGameListRequest(Activity context, boolean checkFlag) {
        super(context);
        this.checkFlag = checkFlag;
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=minigameList");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
        String rid = CacheUtil.getRid(context);
        params.putIfNotEmpty("rid", user == null ? rid : user.getUserId());
        // The flag is sent inverted: true gives "0" and false gives "1".
        params.putIfNotEmpty("check", checkFlag ? "0" : "1");
        return params;
    }

}
