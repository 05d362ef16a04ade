/*
 * Network request that reports a named point with extra text to the timePoint action of the
 * message endpoint. SWTopOnAdImp sends one per ad failure, with its log tag as the point and the
 * error details as ext.
 */
package com.tortemex.clogic.in.helper.plugin.ad.topon;

import android.content.Context;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * topon 时间点事件
 */
public class TopOnTimePointEvent extends BaseRequest {

    private final String point;
    private final String ext;

    public TopOnTimePointEvent(Context context,String point,String ext) {
        super(context);
        this.point = point;
        this.ext = ext;
    }

    @Override
    public String getApiPath() {
        // Appends the ct and ac query pairs to the base URL from BaseRequest.
        return getUrl()
                .concat("ct=message")
                .concat("&ac=timePoint");
    }

    @Override
    protected ParamMap buildParams() {
        // Adds point and ext on top of the base parameters, each through putIfNotEmpty.
        ParamMap params = super.buildParams();
        params.putIfNotEmpty("point", point);
        params.putIfNotEmpty("ext", ext);
        return params;
    }
}
