// Stand-in for the CY CPS SDK's result listener (third-party CPS reporting SDK, not in this project).
package com.cy.cpssdk.utils;

import com.cy.cpssdk.bean.HttpResBean;

public interface CyCpsSdkCallbackListener {
    void onResult(HttpResBean result);
}
