/*
 * Requests the game configuration from the info/gameConfig action, appended to the base URL from
 * getUrl(); the parameter map is exactly what BaseRequest builds, with nothing added.
 */
package com.tortemex.miaole.config;

import android.content.Context;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 游戏配置接口
 */

public class GameConfigRequest extends BaseRequest {

    public GameConfigRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=gameConfig");
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }

}
