/*
 * Request for the register-report endpoint; it appends its ct and ac query to the base URL from
 * getUrl and sends only the base parameters.
 */
package com.tortemex.miaole.register;

import android.content.Context;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

public class RegisterReportTask extends BaseRequest {
    public RegisterReportTask(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=user&ac=registerReport");
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }
}
