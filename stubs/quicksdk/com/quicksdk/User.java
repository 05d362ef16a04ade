// Stand-in for QuickSDK's account API (third-party sign-in/billing SDK, not in this project).
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One stand-in account per process: its user id is made at the first login, each login makes a
 * new token and logout ends the session. Role reports are kept in order.
 */
public class User {
    private static final User INSTANCE = new User();

    private String uid;
    private String token;
    private final List<String> roleReports = new ArrayList<>();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        token = UUID.randomUUID().toString();
        final UserInfo userInfo = new UserInfo(uid, token);
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().loginNotifier != null) {
                    QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
                }
            }
        });
    }

    /**
     * Fails when no session is open.
     */
    public void logout(Activity activity) {
        final boolean loggedIn = token != null;
        token = null;
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().logoutNotifier == null) {
                    return;
                }
                if (loggedIn) {
                    QuickSDK.getInstance().logoutNotifier.onSuccess();
                } else {
                    QuickSDK.getInstance().logoutNotifier.onFailed("not logged in", "");
                }
            }
        });
    }

    /**
     * Records "create" or "update", the role id and level, e.g. "create:555555:2".
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        roleReports.add((isCreate ? "create" : "update") + ":" + roleInfo.getGameRoleID() + ":" + roleInfo.getGameUserLevel());
    }

    /**
     * The role reports received so far, for tests to read.
     */
    public List<String> getRoleReports() {
        return roleReports;
    }
}
