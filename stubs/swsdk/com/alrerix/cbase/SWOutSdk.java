// Stand-in for the SW SDK's public entry (third-party sign-in/billing SDK, not in this project).
package com.alrerix.cbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One stand-in account per process: its uid is made at the first login, each login signs a new
 * time (vsign = MD5 hex of uid + time) and logOut ends the session. Nothing is ever charged unless
 * a test calls setPaid(true). Every answer is posted to the main looper. It calls nothing of the
 * project, so the channel adapter built on it cannot loop back into itself.
 */
public class SWOutSdk {
    private static final String TAG = "SWOutSdk";
    private static SWOutSdk instance;

    private static boolean paid;
    private static boolean hasExitDialog = true;
    private static boolean cancelNextLogin;

    private String uid;
    private boolean loggedIn;
    private SWCallback<Void> logoutListener;
    private final List<String> roleReports = new ArrayList<>();
    private final List<String> payOrders = new ArrayList<>();

    public static synchronized SWOutSdk getInstance() {
        if (instance == null) {
            instance = new SWOutSdk();
        }
        return instance;
    }

    /**
     * Used only by tests, to make the following pay calls succeed.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Used only by tests: whether this SDK build brings its own exit dialog (hasExitGameDialog).
     */
    public static void setHasExitDialog(boolean has) {
        hasExitDialog = has;
    }

    /**
     * Used only by tests: the player cancels the next login on the SDK's screen.
     */
    public static void cancelNextLogin() {
        cancelNextLogin = true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void init(Activity activity, SWInitEntity entity, final SWCallback<Void> callback) {
        if (entity != null && entity.isDebug()) {
            Log.d(TAG, "init");
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    public void login(Activity activity, final SWCallback<ResponseLoginData> callback) {
        if (cancelNextLogin) {
            cancelNextLogin = false;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(new SWError(-2, "login cancelled"));
                }
            });
            return;
        }
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        loggedIn = true;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        final ResponseLoginData data = new ResponseLoginData(uid, time, md5(uid + time));
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Answers the call's own callback only; the logout listener is for logouts the SDK starts
     * itself (startLogout). Fails when no session is open.
     */
    public void logOut(Context context, final SWCallback<Void> callback) {
        final boolean wasLoggedIn = loggedIn;
        loggedIn = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (wasLoggedIn) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(new SWError(-1, "not logged in"));
                }
            }
        });
    }

    public void setLogoutListener(Context context, SWCallback<Void> listener) {
        logoutListener = listener;
    }

    /**
     * A logout the SDK starts itself (as from its own account screen, which the stand-in does not
     * have; used by tests): it ends the open session and tells the logout listener.
     */
    public void startLogout() {
        final SWCallback<Void> listener = logoutListener;
        if (!loggedIn || listener == null) {
            return;
        }
        loggedIn = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(null);
            }
        });
    }

    public void pay(Activity activity, final SWPayEntity entity, final SWCallback<Void> callback) {
        final boolean success = paid;
        payOrders.add(entity.getGamecno());
        post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(new SWError(-1, "order " + entity.getGamecno() + " not paid"));
                }
            }
        });
    }

    private void recordRole(String type, SWRoleEntity entity) {
        roleReports.add(type + ":" + entity.getRoleId() + ":" + entity.getRoleLevel());
    }

    public void sendRoleCreateData(Activity activity, SWRoleEntity entity) {
        recordRole("create", entity);
    }

    public void sendRoleLoginData(Activity activity, SWRoleEntity entity) {
        recordRole("login", entity);
    }

    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity entity) {
        recordRole("levelup", entity);
    }

    /**
     * The role reports received so far, e.g. "create:555555:1", for tests to read.
     */
    public List<String> getRoleReports() {
        return roleReports;
    }

    /**
     * The game order numbers the SDK was asked to charge so far, for tests to read.
     */
    public List<String> getPayOrders() {
        return payOrders;
    }

    /**
     * True unless a test built the stand-in without its own exit dialog (setHasExitDialog).
     */
    public boolean hasExitGameDialog(Activity activity) {
        return hasExitDialog;
    }

    /**
     * A plain confirm dialog; confirming finishes the activity, cancelling keeps the game running.
     */
    public void showExitGameDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The logged-in uid and its age; stand-in accounts carry no real-name record, so Age is 0.
     * Fails when no session is open.
     */
    public void getRealNameInfo(Activity activity, final SWCallback<Bundle> callback) {
        final String user = loggedIn ? uid : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.onFail(new SWError(-1, "not logged in"));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("uid", user);
                bundle.putInt("Age", 0);
                callback.onSuccess(bundle);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void handleIntent(Intent intent, Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
