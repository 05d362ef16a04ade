/*
 * Builds the server request that creates a fusion-pay order. The constructor copies the product,
 * role, server, order and channel values out of a JiuLiPay into final fields, together with the
 * caller's uid and pay type. buildRequestParams adds those fields on top of the base request's
 * parameters. getRequestUrl points the request at the pay/fusionOrder action.
 */
package com.elsarix.template.task.fusion_pay;

import android.content.Context;

import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class JiuLiFusionOrderRequestData extends BaseRequest {


    public final String productid;
    public final String uid;
    public final String roleid;
    public final String rolename;
    public final String rolelevel;
    public final String extradata;
    public final String serverid;
    public final String serverName;
    public final String gamecno;
    public final String channel;
    public final String paytype;

    public JiuLiFusionOrderRequestData(Context ctx, String uid, JiuLiPay pay, String payType) {
        super(ctx);
        this.productid = pay.getProductId();
        this.uid = uid;
        this.roleid = pay.getRoleId();
        this.rolename = pay.getRoleName();
        this.rolelevel = pay.getLevel();
        this.extradata = pay.getExtraData();
        this.serverid = pay.getServerId();
        this.serverName = pay.getServerName();
        this.gamecno = pay.getOrderId();
        this.channel = pay.getChannel();
        this.paytype = payType;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        // Every value here goes through putNonEmpty, whereas the login-validation request uses
        // plain put.
        params.putNonEmpty("productid", productid);
        // The caller's uid is sent under the key "rid", not "uid".
        params.putNonEmpty("rid", uid);
        // The game id is not stored in a field: it is read from the app metadata through the base
        // class's mContext each time the parameters are built.
        params.putNonEmpty("gameid", AppMetaHelper.getGameId(mContext));
        params.putNonEmpty("roleid", roleid);
        params.putNonEmpty("rolename", rolename);
        params.putNonEmpty("rolelevel", rolelevel);
        params.putNonEmpty("extradata", extradata);
        params.putNonEmpty("serverid", serverid);
        params.putNonEmpty("servername", serverName);
        // The game's own order id, taken from pay.getOrderId(), is sent as "gamecno".
        params.putNonEmpty("gamecno", gamecno);
        params.putNonEmpty("channel", channel);
        params.putNonEmpty("paytype", paytype);
        return params;

    }

    @Override
    public String getRequestUrl() {
        // The action query is appended with no separator, so it follows directly after whatever
        // baseUrl() ends with.
        return baseUrl().concat("ct=pay&ac=fusionOrder");
    }

}
