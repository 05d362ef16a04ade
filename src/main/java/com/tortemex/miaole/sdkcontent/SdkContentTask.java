/*
 * Request for the SDK content endpoint; it appends ct=info&ac=sdkContent to the base URL and adds
 * no parameters beyond the base set.
 */
package com.tortemex.miaole.sdkcontent;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

public class SdkContentTask extends BaseRequest {
    public SdkContentTask(Activity context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=sdkContent");
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }
}
