package com.tortemex.miaole.payorder;

import android.app.Activity;

import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.fusionorder.FusionOrderRequest;

/**
 * 下单: places the order for the channel the pay page picked. It sends the order fields of
 * FusionOrderRequest, with the current user's id as rid and the pay channel as paytype.
 */
public class PayOrderTask extends FusionOrderRequest {

    public PayOrderTask(Activity activity, JiuLiPay jiuLiPay) {
        super(activity, userId(activity), jiuLiPay, jiuLiPay.getChannel());
    }

    private static String userId(Activity activity) {
        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
        return user != null ? user.getUserId() : CacheUtil.getUserId(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=pay&ac=payOrder");
    }
}
