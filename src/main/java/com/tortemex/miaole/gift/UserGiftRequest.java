/*
 * Fetches the personal gift list from the gift/userGift action; the only parameter it adds is the
 * rid that CacheUtil holds for the given Context, on top of BaseRequest's map.
 */
package com.tortemex.miaole.gift;

import android.content.Context;

import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * Description:个人礼包
 */

public class UserGiftRequest extends BaseRequest {

    public UserGiftRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=gift&ac=userGift");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();

        // 用户id
        params.putIfNotEmpty("rid", CacheUtil.getRid(context));

        return params;
    }

}
