package com.tortemex.miaole.rebate;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;

/**
 * 获取返利相关参数: only the shared base params are sent.
 */
public class RebateParamsTask extends BaseRequest {

    public RebateParamsTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=rebateParams");
    }
}
