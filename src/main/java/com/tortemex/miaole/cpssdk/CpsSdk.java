/*
 * Declares the single init(Activity) hook that every CPS SDK implementation provides.
 */
package com.tortemex.miaole.cpssdk;

import android.app.Activity;

/**
 * CPSSDK接口，不同的CPSSDK继承该接口实现相应功能
 */
public interface CpsSdk {
    void init(Activity activity);
}
