package com.tortemex.clogic.in.onekey;

import com.tortemex.package_.activation.SdkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载一键登录sdk实现
 */
public class SwSyOneKeyImpLoader {

    public static final Map<String, SwSyOneKeySdk> apiMap = new HashMap<>();

    /**
     * One-key login is on only when its implementation is bundled.
     */
    public static boolean isOpenShanYan() {
        return !(getTargetSdk() instanceof SwSyEmptyOneKeyImp);
    }

    /**
     * Any exception while loading or creating SwSyOneKeySdkImp is logged and replaced by the empty
     * implementation, which is cached under the target name so the load is not attempted again.
     */
    public static <T extends SwSyOneKeySdk> T getTargetSdk() {
        String oneKeyImpName = "com.tortemex.clogic.in.onekey.SwSyOneKeySdkImp";
        T oneKeyApi = (T) apiMap.get(oneKeyImpName);
        if (oneKeyApi == null) {
            try {
                oneKeyApi = (T) Class.forName(oneKeyImpName).newInstance();
            } catch (Exception e) {
                SdkLog.debug("没有一键登录SDK代码");
                oneKeyApi = (T) new SwSyEmptyOneKeyImp();
            }
            apiMap.put(oneKeyImpName, oneKeyApi);
        }
        return oneKeyApi;
    }
}
