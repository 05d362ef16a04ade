/*
 * Builds the fusion SDK init call against the system/fusionInit action; getApiPath reads
 * JiuLiApplication.sdkDispatcher.fusionEnabled, so sdkDispatcher must be non-null when the path is
 * requested, and buildParams adds nothing to the BaseRequest parameters.
 */
package com.tortemex.miaole.fusion;

import android.app.Activity;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 融合SDK初始化接口
 */

public class FusionInitRequest extends BaseRequest {

    public FusionInitRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        if (JiuLiApplication.sdkDispatcher.fusionEnabled) {
            return getUrl().concat("ct=system&ac=fusionInit");
        } else {
            return getUrl().concat("ct=system&ac=fusionInit");
        }
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        return params;
    }

}
