package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cy.cpssdk.CyCpsSdk;
import com.melvelor.template.MainActivity;
import com.nordador.blby.R;
import com.tortemex.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp;
import com.tortemex.miaole.common.SdkState;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The CY CPS plug-in (JL_CPS_SDK names SWCyCpsSdkImp, reached through CpsManager) on the CY SDK's
 * stand-in: login, role, order and pay logs, and the "cycps" reports to ct=system&ac=adReport.
 */
public class CpsTest extends PluginTestBase {

    @Before
    public void cpsPackage() {
        meta("JL_CPS_SDK", SWCyCpsSdkImp.class.getName());
        CyCpsSdk.logs.clear();
    }

    @Test
    public void loginRolesOrderAndPaymentAreLoggedAndReported() throws Exception {
        MainActivity main = loggedIn("cpsplayer");
        String rid = SdkState.getCurrentUserOrder().getUser().getUserId();
        tap(main, R.id.search_bar);
        tap(main, R.id.search_button);
        String cno = pay(main);
        assertTrue(waitFor(() -> sent("ac=adReport", "adtype=cycps", "eventtype=2") == 1));
        assertEquals(1, sent("ac=adReport", "adtype=cycps", "eventtype=3"));
        assertEquals(1, sent("ac=adReport", "adtype=cycps", "eventtype=4"));

        List<String> logs = new ArrayList<>(CyCpsSdk.logs);
        assertEquals(5, logs.size());
        assertEquals("login openId=" + rid, logs.get(0));
        assertTrue(logs.get(1), logs.get(1).startsWith("game type=3 openId=" + rid + " playerId=1111 "));
        assertTrue(logs.get(2), logs.get(2).startsWith("game type=2 openId=" + rid + " playerId=1111 "));
        // an alipay order of 68, then its payment
        String order = "openId=" + rid + " orderId=" + cno + " goodsId=com.btsglb.68 goodsName=68元宝 amount=68 payType=2 paySuccessTime=";
        assertTrue(logs.get(3), logs.get(3).startsWith("order " + order));
        assertTrue(logs.get(4), logs.get(4).startsWith("pay " + order));
    }

    /**
     * With JL_CY_BL on, a role's create is logged only when it reaches level 2 (with the level-up),
     * and once.
     */
    @Test
    public void withTheStrictRoleFlowTheCreateWaitsForLevelTwo() throws Exception {
        meta("JL_CY_BL", "true");
        MainActivity main = loggedIn("cpsstrict");
        tap(main, R.id.search_bar);
        tap(main, R.id.search_button);
        tap(main, R.id.search_button);
        List<String> types = new ArrayList<>();
        for (String log : CyCpsSdk.logs) {
            types.add(log.split(" ")[1]);
        }
        assertEquals(Arrays.asList("openId=" + SdkState.getCurrentUserOrder().getUser().getUserId(),
                "type=3", "type=4", "type=2"), types);
    }
}
