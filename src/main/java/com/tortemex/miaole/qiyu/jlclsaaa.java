/*
 * Implements the customer-service window call as a no-op that only writes an info log line.
 */
package com.tortemex.miaole.qiyu;

import android.content.Context;
import android.util.Log;

/**
 * 七鱼客服SDK的空实现，按类名动态加载
 */
public class jlclsaaa implements QiYuSdk {

    @Override
    public void showCustomerServiceWindow(Context context, String sourceFrom) {
        Log.i("SWEmptyQiYuSdkImp", "showCustomerServiceWindow: ");
    }
}
