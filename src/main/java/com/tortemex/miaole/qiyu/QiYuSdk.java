package com.tortemex.miaole.qiyu;

import android.content.Context;

/**
 * QiyuSdk 接口，不同的Qiyu sdk 继承该接口实现对应的功能
 */
public interface QiYuSdk {

    /**
     * Implementations are created reflectively with no arguments, so all input arrives through
     * this call.
     */
    void showCustomerServiceWindow(Context context, String sourceFrom);

}
