/*
 * Checks that CustomerServiceRequest builds its parameters from the session kept in the SdkState
 * singleton. The user id goes out as rid, the role's id and server id as roleid and serverid, and
 * the stored hid as hid. The singleton is filled before the request is created and its parameters
 * built.
 */
package com.tortemex.package_.activation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.package_.network.RequestParams;
import com.tortemex.package_.service.CustomerServiceRequest;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void customerServiceRequestCarriesTheSessionTheLoginFlowKeeps() {
        JiuLiUser user = new JiuLiUser();
        user.setUserId("u7");
        JiuLiRoleEntity role = new JiuLiRoleEntity();
        role.setRoleId("r1");
        role.setServerId("s2");
        SdkState.getInstance().setUser(user);
        SdkState.getInstance().setRoleEntity(role);
        SdkState.getInstance().setHid("h9");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each expected value is the one stored above, sent under the request's own key name.
        RequestParams params = new CustomerServiceRequest(activity).buildRequestParams();
        assertEquals("u7", params.get("rid"));
        assertEquals("r1", params.get("roleid"));
        assertEquals("s2", params.get("serverid"));
        assertEquals("h9", params.get("hid"));
    }
}
