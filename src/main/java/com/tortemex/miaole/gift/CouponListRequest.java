/*
 * Lists coupons through the pay/couponList action, adding a fixed status of "0" and the cached rid
 * from CacheUtil to the BaseRequest parameters.
 */
package com.tortemex.miaole.gift;

import android.content.Context;

import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 券列表接口
 */

public class CouponListRequest extends BaseRequest {

    public CouponListRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=pay&ac=couponList");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // The status value is a constant, so every request asks for the same coupon status.
        params.putIfNotEmpty("status", "0");
        params.putIfNotEmpty("rid", CacheUtil.getRid(context));
        return params;
    }

}
