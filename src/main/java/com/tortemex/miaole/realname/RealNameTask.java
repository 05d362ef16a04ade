package com.tortemex.miaole.realname;

import android.app.Activity;

import com.tortemex.miaole.network.ParamMap;

/**
 * 实名认证: sends the name as cname and the ID number as idcard, with the same rid as the state
 * query.
 */
public class RealNameTask extends RealNameStateTask {

    private final String name;
    private final String idCard;

    public RealNameTask(Activity activity, String name, String idCard) {
        super(activity);
        this.name = name;
        this.idCard = idCard;
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=user&ac=realName");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putIfNotEmpty("cname", name);
        params.putIfNotEmpty("idcard", idCard);
        return params;
    }
}
