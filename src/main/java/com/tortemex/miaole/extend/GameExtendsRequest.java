/*
 * Fetches game extension parameters from the system/gameExtends action; buildParams starts from
 * the BaseRequest parameters, then passes the map to nicai on SdkState.getCurrentUserOrder()
 * before returning it.
 */
package com.tortemex.miaole.extend;

import android.app.Activity;

import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 游戏拓展参数接口
 */

public class GameExtendsRequest extends BaseRequest {


    public GameExtendsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=system&ac=gameExtends");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        SdkState.getCurrentUserOrder().nicai(params);
        return params;
    }

}
