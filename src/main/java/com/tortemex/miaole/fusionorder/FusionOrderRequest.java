/*
 * Builds the server request for a fusion order. The constructor copies the role, server, product,
 * order and channel values from a JiuLiPay, plus the ad id and pay type, into final fields.
 * getApiPath appends the pay action to the base URL, and buildParams adds those fields to the base
 * parameters when the request is assembled.
 */
package com.tortemex.miaole.fusionorder;

import android.content.Context;

import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * ================================================
 * Description: 融合下单
 * ================================================
 */
public class FusionOrderRequest extends BaseRequest {

    private final String productId;
    private final String recordId;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String extraData;
    private final String serverId;
    private final String serverName;
    private final String orderId; //订单号
    private final String channel;
    private final String payType; //支付渠道类型


    /**
     * The values are captured once, here; the adId is later sent as "rid", and payType is taken
     * from the caller rather than from jiuLiPay.
     */
    public FusionOrderRequest(Context context, String adId, JiuLiPay jiuLiPay, String payType) {
        super(context);
        this.productId = jiuLiPay.getProductId();
        this.recordId = adId;
        this.roleId = jiuLiPay.getRoleId();
        this.roleName = jiuLiPay.getRoleName();
        this.roleLevel = jiuLiPay.getLevel();
        this.extraData = jiuLiPay.getExtraData();
        this.serverId = jiuLiPay.getServerId();
        this.serverName = jiuLiPay.getServerName();
        this.orderId = jiuLiPay.getOrderId();
        this.channel = jiuLiPay.getChannel();
        this.payType = payType;
    }

    @Override
    public String getApiPath() {
        // The action query is concatenated directly onto getUrl() with no separator added, so the
        // base URL's ending decides how the final query reads.
        return getUrl().concat("ct=pay&ac=fusionOrder");
    }

    @Override
    protected ParamMap buildParams() {
        // Starting from the superclass map keeps the common parameters, and each field below goes
        // through putIfNotEmpty rather than a plain put.
        ParamMap params = super.buildParams();
        params.putIfNotEmpty("productid", productId);
        params.putIfNotEmpty("rid", recordId);
        // The game id is read from AdConfig with the inherited context each time the parameters
        // are built, not at construction.
        params.putIfNotEmpty("gameid", AdConfig.getGameId(context));
        params.putIfNotEmpty("roleid", roleId);
        params.putIfNotEmpty("rolename", roleName);
        params.putIfNotEmpty("rolelevel", roleLevel);
        params.putIfNotEmpty("extradata", extraData);
        params.putIfNotEmpty("serverid", serverId);
        params.putIfNotEmpty("servername", serverName);
        // The game's own order number is sent under the key "gamecno".
        params.putIfNotEmpty("gamecno", orderId);
        params.putIfNotEmpty("channel", channel);
        params.putIfNotEmpty("paytype", payType);
        return params;
    }
}
