package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The OAID the game screen's onCreate fetches, and that the SDK's requests then send as oaid:
 * through SWMdidSdkImp on the MSA mdid library by default, through DeviceIdHelper on the
 * gzuliyujiang library when JL_NOT_MDID_OAID is "true".
 */
public class OaidTest extends PluginTestBase {

    @Test
    public void theMdidPlugInGivesTheIdTheRequestsSend() {
        String[] oaid = new String[1];
        MdidSdkHelper.InitSdk(RuntimeEnvironment.getApplication(), false, (support, ids) -> oaid[0] = ids.getOAID());
        start();
        assertEquals(1, sent("ac=fusionInit", "oaid=" + oaid[0]));
        assertTrue(logged("JiuLiMdidSdkImp", " support " + oaid[0]));
    }

    @Test
    public void deviceIdHelperGivesItWhenTheMdidPathIsOff() {
        meta("JL_NOT_MDID_OAID", "true");
        String[] oaid = new String[1];
        DeviceID.getOAID(RuntimeEnvironment.getApplication(), new IGetter() {
            public void onOAIDGetComplete(String result) { oaid[0] = result; }
            public void onOAIDGetError(Exception error) { }
        });
        start();
        assertEquals(1, sent("ac=fusionInit", "oaid=" + oaid[0]));
        assertTrue(logged("jiuli-test", "invoke: onOAIDGetComplete = " + oaid[0]));
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
