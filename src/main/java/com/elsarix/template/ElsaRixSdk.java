/*
 * Adapts a channel interface for login, payment, role reports, exit and lifecycle events onto the
 * SWOutSdk singleton, turning each SWError into a Bundle with "code" and "errorMessage". Login
 * runs in two steps: SW login yields uid, time and vsign; a validation request then yields a
 * JiuLiUser, whose user id is stored in rid before the game's login callback receives it. Payment
 * sends rid and the pay info in an order request, and the response either takes the IntroRequest
 * route or starts an SW payment tagged with the server's order number. The act field is refreshed
 * by init, onCreate and onResume, and toasts, permission results, activity results and new intents
 * read it.
 */
package com.elsarix.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elsarix.template.entity.JiuLiResponseOrderData;
import com.elsarix.template.task.fusion_pay.JiuLiFusionOrderRequestData;
import com.elsarix.template.task.validate_login.JiuLiValidateLoginRequest;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiRole;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.dispatch.ChannelSdk;
import com.tortemex.package_.activation.AppExitHelper;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.activation.ToastUtil;
import com.tortemex.package_.network.RequestHelper;
import com.tortemex.core.intro.IntroRequest;
import com.tortemex.package_.webdialog.ExitDialog;
import com.alrerix.cbase.SWOutSdk;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;

public class ElsaRixSdk implements ChannelSdk {
    public final String TAG = "ElsaRixSdk";
    /**
     * The activity last passed to init, onCreate or onResume; it is null until one of those runs,
     * and toast then shows nothing.
     */
    public Activity act;
    public ICallback<Void> initCallback;
    /**
     * Set by login and read by validateLogin's handlers, so login must run before any validation
     * result arrives.
     */
    public ICallback<JiuLiUser> jiuLiLoginCallback;
    /**
     * Stored by setLogoutCallback; logout falls back to it when the caller passes no callback.
     */
    public ICallback<Void> jiuLiLogoutCallback;
    /**
     * SW user id from a successful SW login; it is sent as the openId for validation and set on
     * every SW pay entity.
     */
    public String uid;
    /**
     * User id from the validation response; pay sends it with the order request, so it is null
     * until a login has been validated.
     */
    public String rid;

    public ElsaRixSdk() {

    }

    /**
     * Null or empty input gives 0, and unparsable input such as "12a" prints a stack trace and
     * also gives 0.
     */
    private int stringToInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 打印日志
     *
     * @param s 日志内容
     */
    private void printStr(String s) {

        System.out.println(String.format("%s => %s", TAG, s));

    }

    /**
     * A string with a dot is read as yuan and scaled, so "12.5" gives 1250. A string without a dot
     * is taken as already in cents, so "600" stays 600. The result is rounded to the nearest cent.
     */
    private int priceToCent(String price) {
        int result = 0;
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        if (price.contains(".")) {
            double price_d = Double.parseDouble(price);
            result = (int) Math.round(price_d * 100);
            return result;

        } else {
            // Unlike stringToInt, non-numeric text is not caught here, and Integer.parseInt or
            // Double.parseDouble throws NumberFormatException.
            return Integer.parseInt(price);
        }
    }

    /**
     * Drops the fractional part without rounding, so "12.99" gives 12; a string without a dot is
     * returned as it stands, so "600" gives 600.
     */
    private int priceToYuan(String price) {
        int result = 0;
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        if (price.contains(".")) {
            result = Integer.parseInt(price.substring(0, price.indexOf(".")));
            return result;
        } else {
            return Integer.parseInt(price);
        }
    }

    /**
     * Sends the SW login result to the server for a second check; on success rid is set before the
     * game's callback runs, and on failure the request's Bundle is passed on unchanged.
     */
    final void validateLogin(final Activity activity, final String openId, final String time, final String vsign) {
        printStr("validateLogin: 二登验证");

        RequestHelper.sendRequest(new JiuLiValidateLoginRequest(activity, openId, time, vsign), new ICallback<String>() {

            @Override
            public void onPositive(String s) {
                printStr("validateLogin: success .........");
                JiuLiUser result = RequestHelper.gson.fromJson(s, JiuLiUser.class);
                rid = result.getUserId();
                jiuLiLoginCallback.onPositive(result);
            }

            @Override
            public void onNegative(Bundle bundle) {
                jiuLiLoginCallback.onNegative(bundle);
            }
        });
    }


    /**
     * Result handler for the IntroRequest sent by toOriPay; it keeps the activity it was created
     * with.
     */
    class OriPayCallback implements ICallback<String> {

        final Activity activity;

        OriPayCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositive(String incomePojo) {
        }

        @Override
        public void onNegative(Bundle bundle) {
        }
    }

    /**
     * The pay info is put into the SessionManager singleton before sending, because the
     * IntroRequest is built from the activity alone.
     */
    private void toOriPay(final Activity activity, final JiuLiPay info) {
        SessionManager.getInstance().setPayInfo(info);
        IntroRequest request = new IntroRequest(activity);
        RequestHelper.sendRequest(request, new OriPayCallback(activity));
    }


    /**
     * 使用SWSdk进行支付
     */
    private void templateSdkPay(final Activity activity, final JiuLiPay info, JiuLiResponseOrderData cno) {
        // Building the pay entity and calling SWOutSdk.pay is posted to the activity's UI thread,
        // the same way init, login and exit reach SWOutSdk.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SWPayEntity payEntity = new SWPayEntity();
                payEntity.setProductId(info.getProductId());
                payEntity.setProductName(info.getProductName());
                payEntity.setProductDesc(info.getProductDesc());
                // uid comes from the SW login, so a payment started before login succeeds carries
                // a null uid.
                payEntity.setUid(uid);
                payEntity.setRoleId(info.getRoleId());
                payEntity.setRoleName(info.getRoleName());
                payEntity.setVipLevel(info.getVip());
                payEntity.setServerId(info.getServerId());
                payEntity.setServerName(info.getServerName());
                payEntity.setRoleLevel(info.getLevel());
                payEntity.setBalance(info.getBalance());
                payEntity.setCurrency(info.getCurrency());
                // The server's order number is sent both as extra data and as the game order
                // number, so the SW payment can be matched to the order.
                payEntity.setExtraData(cno.getCno());
                payEntity.setGamecno(cno.getCno());
                payEntity.setChannel("1");
                SWOutSdk.getInstance().pay(activity, payEntity, new SWCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                    }

                    public void onFail(SWError error) {
                    }
                });
            }
        });


    }

    /**
     * 下单支付
     */
    @Override
    public void pay(final Activity activity, final JiuLiPay info) {
        printStr("pay: start...");
        // The channel is set on the shared info object before the request is built, so the order
        // request and any later IntroRequest path see "fusionpay".
        info.setChannel("fusionpay");
        RequestHelper.sendRequest(new JiuLiFusionOrderRequestData(activity, rid, info, "" ), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                JiuLiResponseOrderData cno = RequestHelper.gson.fromJson(s, JiuLiResponseOrderData.class);
                // A change value of 1 sends the payment through the IntroRequest route; any other
                // value, for example 0, starts the SW payment with the returned order.
                if (cno.getChange() == 1) {

                    toOriPay(activity, info);
                } else {
                    templateSdkPay(activity, info, cno);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {


                // Reads the same "errorMessage" key that the SW failure handlers write; toast
                // ignores a null or empty message.
                final String msg = bundle.getString("errorMessage");

                toast(msg);
            }
        });
    }


    /**
     * Shows nothing when the message is empty or no activity has been recorded yet.
     */
    private void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (act == null) {
                return;
            }
            Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        return SWOutSdk.getInstance().hasExitGameDialog(activity);
    }


    /**
     * Null info is ignored; a reportType of 1, 2 or 3 selects the create, login or level-update
     * report, and any other value builds the entity but sends nothing.
     */
    @Override
    public void sendRole(Activity activity, JiuLiRole info) {
        if (info == null) {
            return;
        }

        int reportType = info.getReportType();
        SWRoleEntity roleEntity = new SWRoleEntity();

        roleEntity.setBalance(info.getBalance());
        roleEntity.setRoleId(info.getRoleId());
        roleEntity.setRoleName(info.getRoleName());
        roleEntity.setCurrency(info.getCurrency());
        roleEntity.setRoleLevel(info.getLevel());
        roleEntity.setPower(info.getPower());
        roleEntity.setRoleCreateTime(info.getRoleCreateTime());
        roleEntity.setServerId(info.getServerId());
        roleEntity.setServerName(info.getServerName());
        roleEntity.setVipLevel(info.getVip());
        if (reportType == 1) {
            SWOutSdk.getInstance().sendRoleCreateData(activity, roleEntity);
        } else if (reportType == 2) {
            SWOutSdk.getInstance().sendRoleLoginData(activity, roleEntity);
        } else if (reportType == 3) {
            SWOutSdk.getInstance().sendRoleLevelUpdateData(activity, roleEntity);
        }

    }

    @Override
    public void init(final Activity act, ICallback<Void> callback) {
        // Storing the activity here lets toast and the forwarded results work even before onCreate
        // is called.
        this.act = act;
        this.initCallback = callback;
        //初始化
        act.runOnUiThread(new InitRunnable(act, callback));
    }

    /**
     * Carries its own activity and callback, and its InitCallback reaches that callback through
     * the runnable rather than through the sdk fields.
     */
    public class InitRunnable implements Runnable {

        private final ICallback callback;
        private final Activity activity;

        public InitRunnable(Activity activity, ICallback callback) {
            super();
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {

            SWInitEntity initEntity = new SWInitEntity();
            initEntity.setDebug(false);
            SWOutSdk.getInstance().init(activity, initEntity, new InitCallback(this));
        }


        public class InitCallback implements SWCallback<Void> {

            private final InitRunnable initRunnable;

            public InitCallback(InitRunnable initRunnable) {
                super();
                this.initRunnable = initRunnable;
            }

            @Override
            public void onSuccess(Void data) {
                initRunnable.callback.onPositive(data);
            }

            /**
             * Maps the SW error to the Bundle keys "code" and "errorMessage", which the logout,
             * real-name and pay failure paths also use.
             */
            public void onFail(SWError error) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", error.getCode());
                bundle.putString("errorMessage", error.getMsg());
                initRunnable.callback.onNegative(bundle);
            }

        }
    }


    @Override
    public void h5Init(Activity activity, ICallback<Bundle> iCallback) {

    }

    @Override
    public void login(final Activity activity, final ICallback<JiuLiUser> callback) {

        // The callback must be stored before the SW login starts, because validateLogin reads this
        // field rather than the runnable's copy.
        this.jiuLiLoginCallback = callback;
        activity.runOnUiThread(new LoginRunnable(this, activity, callback));
    }


    /**
     * Holds an explicit reference to the sdk so the nested LoginCallback can write uid and call
     * validateLogin and login on it.
     */
    public class LoginRunnable implements Runnable {

        private final ElsaRixSdk sdk;
        private final ICallback jiuLiCallback;
        private final Activity activity;

        public LoginRunnable(ElsaRixSdk sdk, Activity activity, ICallback callback) {
            this.sdk = sdk;
            this.activity = activity;
            this.jiuLiCallback = callback;
        }

        @Override
        public void run() {
            SWOutSdk.getInstance().login(activity, new LoginCallback(this));
        }

        public class LoginCallback implements SWCallback<ResponseLoginData> {

            private final LoginRunnable loginRunnable;

            public LoginCallback(LoginRunnable loginRunnable) {
                this.loginRunnable = loginRunnable;
            }

            @Override
            public void onSuccess(ResponseLoginData swLoginEntity) {
                ResponseLoginData data = (ResponseLoginData) swLoginEntity;
                // uid is saved before validation starts, so pay can use it even while the
                // validation request is still pending.
                loginRunnable.sdk.uid = data.getUid();
                String time = data.getTime();
                String vsign = data.getVsign();
                loginRunnable.sdk.validateLogin(loginRunnable.activity, loginRunnable.sdk.uid, time, vsign);
            }

            /**
             * Each SW login failure starts a new SW login with the same callback, so this path
             * passes no negative result to the game.
             */
            public void onFail(SWError error) {
                loginRunnable.sdk.login(loginRunnable.activity, loginRunnable.jiuLiCallback);

            }
        }
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {

        // An explicit callback wins; otherwise the one from setLogoutCallback is used, and when
        // both are null the result is dropped.
        final ICallback<Void> logoutCallback = callback != null ? callback : jiuLiLogoutCallback;
        SWOutSdk.getInstance().logOut(context, new SWCallback<Void>() {
            @Override
            public void onSuccess(Void data) {

                if (logoutCallback != null) {
                    logoutCallback.onPositive(data);
                }
            }

            public void onFail(SWError error) {
                if (logoutCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", error.getCode());
                    bundle.putString("errorMessage", error.getMsg());
                    logoutCallback.onNegative(bundle);
                }
            }
        });

    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        this.jiuLiLogoutCallback = callback;
        // Listens for logouts started by SW; the handlers read jiuLiLogoutCallback when the event
        // fires, so a later call to this method replaces the callback for the same listener.
        SWOutSdk.getInstance().setLogoutListener(context, new SWCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                jiuLiLogoutCallback.onPositive(data);
            }

            public void onFail(SWError error) {
                if (jiuLiLogoutCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", error.getCode());
                    bundle.putString("errorMessage", error.getMsg());
                    jiuLiLogoutCallback.onNegative(bundle);
                }
            }
        });

    }

    @Override
    public void setNeedRequirePermission(boolean b) {

    }

    @Override
    public boolean needRequirePermission() {
        // Always false, whatever setNeedRequirePermission was given, since that setter stores
        // nothing.
        return false;
    }

    /**
     * Uses SW's own exit dialog when it has one; otherwise it shows an ExitDialog whose confirm
     * button exits the app through AppExitHelper.
     */
    @Override
    public void onBackPressed(final Activity activity) {

        if (SWOutSdk.getInstance().hasExitGameDialog(activity)) {
            SWOutSdk.getInstance().showExitGameDialog(activity);
        } else {

            ExitDialog exitDialog = new ExitDialog(activity, new ExitDialog.ExitCallback() {
                @Override
                public void onConfirm(View v) {
                    AppExitHelper.exitApp(activity);
                }
            });
            exitDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Uses the stored act rather than a parameter, so the permission result goes to the
        // activity recorded most recently.
        SWOutSdk.getInstance().onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }


    @Override
    public void openCustomerService(Activity activity) {
        ToastUtil.showToast(activity, "暂无法打开客服");
    }

    @Override
    public void openUserCenter(Activity activity) {
        ToastUtil.showToast(activity, "暂无法打开用户中心");
    }

    /**
     * Unlike onBackPressed, this shows the SW exit dialog without first checking
     * hasExitGameDialog.
     */
    @Override
    public void exit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SWOutSdk.getInstance().showExitGameDialog(activity);
            }
        });
    }

    /**
     * A null callback is accepted, and both the result and the error Bundle are then discarded.
     */
    @Override
    public void getRealNameInfo(Activity activity, final ICallback<Bundle> callback) {
        SWOutSdk.getInstance().getRealNameInfo(activity, new SWCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                if (callback != null) {
                    callback.onPositive(data);
                }
            }

            public void onFail(SWError error) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", error.getCode());
                bundle.putString("errorMessage", error.getMsg());
                if (callback != null) {
                    callback.onNegative(bundle);
                }
            }
        });

    }

    public boolean isLandscape(Context applicationContext) {
        // A null context gives false, and so does any orientation other than landscape.
        return applicationContext != null && applicationContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded with the stored act, which is the activity from the last init,
        // onCreate or onResume.
        SWOutSdk.getInstance().onActivityResult(requestCode, resultCode, data, act);
    }

    // 各种生命周期回调
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        // The activity is recorded here and in onResume so toast and the forwarded results target
        // the activity now in front.
        this.act = activity;
        SWOutSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        this.act = activity;
        SWOutSdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SWOutSdk.getInstance().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SWOutSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {
        SWOutSdk.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SWOutSdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SWOutSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The intent is handed to SW together with the stored act, because this callback receives
        // no activity.
        SWOutSdk.getInstance().handleIntent(intent, act);
    }

}
