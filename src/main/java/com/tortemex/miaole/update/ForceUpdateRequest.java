/*
 * Asks the info/forceUpdate action whether the game must be force-updated, sending only the
 * parameters from BaseRequest.buildParams() with nothing added.
 */
package com.tortemex.miaole.update;

import android.content.Context;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 游戏强更状态判断接口
 */

public class ForceUpdateRequest extends BaseRequest {

    public ForceUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=forceUpdate");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();

        return params;
    }

}
