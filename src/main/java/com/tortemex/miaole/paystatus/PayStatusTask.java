/*
 * The request goes to the base URL with ct=pay&ac=payStatus appended, and its params are the base
 * ones from BaseRequest with the user id and the order number added on top.
 */
package com.tortemex.miaole.paystatus;

import android.content.Context;

import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 订单状态查询: asks for the status of one order, sent as cno (the order number payOrder returned).
 */
public class PayStatusTask extends BaseRequest {

    private final String orderId;

    public PayStatusTask(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=pay&ac=payStatus");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // rid falls back to the id CacheUtil stored for this context when SdkState's current order
        // has no user.
        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
        params.putIfNotEmpty("rid", user != null ? user.getUserId() : CacheUtil.getUserId(context));
        params.putIfNotEmpty("cno", orderId);
        return params;
    }
}
