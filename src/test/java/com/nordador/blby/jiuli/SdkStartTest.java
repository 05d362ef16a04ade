/*
 * Checks that the application wires up the SDK at start. The context and dispatcher held by
 * JiuLiApplication must be the same objects JiuLiAppDelegate holds, and a permission flag set
 * through JiuLiDispatchSdk must read back either way.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordador.blby.ProgramTestBase;
import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.out.JiuLiAppDelegate;
import com.tortemex.clogic.out.JiuLiApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SdkStartTest extends ProgramTestBase {

    @Test
    public void theApplicationBuildsTheSdkThatJiuLiDispatchSdkReaches() {
        assertSame(RuntimeEnvironment.getApplication(), JiuLiApplication.context);
        assertSame(JiuLiApplication.sdkDispatcher, JiuLiAppDelegate.sdkDispatcher);
        assertSame(JiuLiApplication.context, JiuLiAppDelegate.context);

        // the setting goes through the dispatcher to the SDK's own platform and back
        JiuLiDispatchSdk.getInstance().setNeedRequirePermission(false);
        assertFalse(JiuLiDispatchSdk.getInstance().needRequirePermission());
        JiuLiDispatchSdk.getInstance().setNeedRequirePermission(true);
        assertTrue(JiuLiDispatchSdk.getInstance().needRequirePermission());
    }
}
