package com.tortemex.clogic.in.helper.plugin.mdid;

import android.content.Context;

/**
 * InitEntry should run before InitSdk, which relies on the library check it records.
 */
public interface MdidSdkBridge extends com.tortemex.core.plugin.SdkInitializer {

    /**
     * 检测可用的 mdid 库并完成入口初始化
     */
    void InitEntry(Context context);

    /**
     * @return SDK 返回的状态码
     */
    int InitSdk(Context context);

}
