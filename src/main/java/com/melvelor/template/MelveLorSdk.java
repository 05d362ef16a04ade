/*
 * Adapts the game's SdkBridge calls to the channel SDK. init stores the game's callbacks and posts
 * notifier setup; after that, channel events return through the notifier classes into this
 * object's package fields. Login is verified with the game server in validateLogin, which stores
 * rid. pay uses rid to create a server order, then either pays through the channel SDK or opens a
 * web pay page, as the order response decides. Lifecycle calls are forwarded, and act tracks the
 * latest activity for toast, logout and onActivityResult.
 */
package com.melvelor.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortemex.clogic.in.SdkBridge;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiRole;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.fusionorder.FusionOrderRequest;
import com.tortemex.miaole.login2.FusionLoginRequest;
import com.tortemex.miaole.model2.IconConfig;
import com.tortemex.miaole.model2.LoginRequest;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.orderinfo.OrderInfo2;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

public class MelveLorSdk implements SdkBridge {
    /**
     * Latest activity, set by init, onCreate and onResume. toast does nothing while it is null.
     */
    private Activity act;
    /**
     * JL_CP_ID metadata value read in init. templateSdkPay uses it to choose how the order amount
     * is computed.
     */
    private String jlCpId;
    private final String TAG = MelveLorSdk.class.getSimpleName();

    private String uid;
    /**
     * Server user id from the last successful validateLogin, sent with every order request in pay.
     */
    private String rid;

    private Runnable waitLoginRunnable;

    /**
     * Game login callback, replaced on each login call. validateLogin reports through it, and the
     * retries in LoginNotifierImpl reuse it.
     */
    ICallback<JiuLiUser> jiuLiLoginCallback;
    ICallback<Void> jiuLiLogoutCallback;

    /**
     * User kept from a channel account switch. While it is set, login validates it directly; a
     * successful validation clears it.
     */
    UserInfo tempUserInfo;
    ICallback<Void> initCallback;
    /**
     * Set true on an account switch and false after a successful validation.
     */
    boolean isSdkCallOnLogout;

    public MelveLorSdk() {
    }

    /**
     * Reads a string from the app's manifest metadata and drops its first character, so a stored
     * "xABC" gives "ABC". A null context, an empty key, or missing package info or metadata gives
     * null. A missing key, or any exception, gives an empty string; this includes an empty stored
     * value, where substring(1) throws.
     */
    static String getMetadataByName(Context context, String key) {
        if (null == context || TextUtils.isEmpty(key)) {
            return null;
        }
        ApplicationInfo ai;
        try {
            PackageManager pm = context.getPackageManager();
            if (null == pm) {
                return null;
            }
            ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null == ai) {
                return null;
            }
            Bundle bundle = ai.metaData;
            if (null == bundle) {
                return null;
            }
            String productKey = bundle.getString(key);
            if (null == productKey) {
                return "";
            }
            return productKey.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A price with a dot is read as yuan and rounded to the nearest cent: "1.98" gives 198. A price
     * without a dot is returned unchanged: "200" gives 200. Empty gives 0, and non-numeric text
     * throws NumberFormatException.
     */
    private int priceToCent(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        } else {
            if (price.contains(".")) {
                //price格式为1.98
                return (int) Math.round(Double.parseDouble(price) * 100);
            } else {
                //price格式为200
                return Integer.parseInt(price);
            }

        }
    }

    /**
     * Keeps only the whole-yuan part with no rounding: "1.98" gives 1 and "200" gives 200. Empty
     * gives 0. Non-numeric text, or a price starting with a dot such as ".5", throws
     * NumberFormatException.
     */
    private int priceToYuan(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        } else {
            if (price.contains(".")) {
                //price格式为1.98
                return Integer.parseInt(price.substring(0, price.indexOf(".")));
            } else {
                //price格式为200
                return Integer.parseInt(price);
            }

        }
    }

    /**
     * Writes the log line to standard output as "MelveLorSdk => msg".
     */
    final void printStr(String msg) {
        System.out.println(String.format("%s => %s", TAG, msg));
    }

    private void setOnLoginCallBack(Runnable onLoginCallback) {
        this.waitLoginRunnable = onLoginCallback;
    }

    /**
     * Parses text as an int. Empty or unparseable text gives 0, and the parse failure is only
     * printed.
     */
    private int stringToInt(String text) {
        int value = 0;
        if (TextUtils.isEmpty(text)) {
            return value;
        }
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds the channel role and order from the game's pay request and the server order, then
     * starts channel payment on the UI thread.
     */
    private void templateSdkPay(final Activity activity, final JiuLiPay pay, final OrderInfo2 order) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(pay.getServerId());
                gameRoleInfo.setServerName(pay.getServerName());
                gameRoleInfo.setGameRoleName(pay.getRoleName());
                gameRoleInfo.setGameRoleID(pay.getRoleId());
                gameRoleInfo.setRoleCreateTime("1");//角色创建时间
                gameRoleInfo.setGameUserLevel(pay.getLevel());
                gameRoleInfo.setVipLevel(pay.getVip());
                gameRoleInfo.setGameBalance(pay.getBalance());//用户游戏币余额
                gameRoleInfo.setPartyName("default");//工会，所在帮派
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(order.getCno());
                orderInfo.setGoodsName(pay.getProductName());
                orderInfo.setCount(1);
                // The amount depends on jlCpId. With "10039" yuan becomes cents, so "1.98" gives
                // 198.0. With "10040" the price is multiplied by 200, so "0.5" gives 100.0. Any
                // other value passes the price through, so "1.98" gives 1.98. A non-numeric price
                // throws NumberFormatException in the last two branches.
                double amount;
                if ("10039".equals(jlCpId)) {
                    printStr("放三0.1");
                    amount = priceToCent(order.getPrice());
                } else if ("10040".equals(jlCpId)) {
                    printStr("放置三国0.05");
                    amount = Double.parseDouble(order.getPrice()) * 200;
                } else {
                    printStr("其他");
                    amount = Double.parseDouble(order.getPrice());
                }
                printStr("amount : " + amount);
                orderInfo.setAmount(amount);
                orderInfo.setGoodsID(pay.getProductId());
                orderInfo.setGoodsDesc(pay.getProductDesc() == null ? pay.getProductName() : pay.getProductDesc());
                // Price is the truncated whole-yuan value, so "1.98" gives 1, while amount keeps
                // the branch result above.
                orderInfo.setPrice(priceToYuan(order.getPrice()));
                // The server order number goes into both the CP order id and the extras.
                orderInfo.setExtrasParams(order.getCno());
                // The callback URL ends with the game id from AdConfig as its last query value.
                orderInfo.setCallbackUrl("https://sdk.vendor.example/common/?ct=response&ac=fusion&kyPlatform=ml&swgameid=" + AdConfig.getGameId(activity));
                Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);

            }
        });
    }

    /**
     * Web payment route. It stores the pay request as the current order, fetches the page URLs
     * from the server, and launches SdkNetActivity with 2 and a Bundle of the login, user-center
     * and pay URLs. A null parsed config, or a failed request, does nothing.
     */
    private void toOriPay(final Activity activity, JiuLiPay pay) {
        SdkState.getCurrentUserOrder().setPayInfo(pay);
        NetworkApi.send(new LoginRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                IconConfig appConfig = NetworkApi.gson.fromJson(data, IconConfig.class);
                if (appConfig != null) {
                    appConfig.getNativePay();
                    Bundle params = new Bundle();
                    params.putString("LoginUrl", appConfig.getLoginUrl());
                    params.putString("UserCenterUrl", appConfig.getCenterUrl());
                    params.putString("PayCenterUrl", appConfig.getPayUrl());
                    SdkNetActivity.launch(activity, 2, params);
                }
            }

            @Override
            public void onNegative(Bundle params) {

            }
        });
    }

    /**
     * Shows a short toast on act. Empty text, or no activity yet, does nothing.
     */
    private void toast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (act == null) {
            return;
        }
        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Verifies a channel login with the game server and reports the outcome through
     * jiuLiLoginCallback. On failure the server's Bundle goes to that callback unchanged.
     */
    final void validateLogin(final Activity activity, String uid, String token) {
        printStr("validateLogin: 二登验证");
        String channelID;
        // The channel id is the "channel" extras value, or the channel type number as text when
        // that value is empty.
        String channel = Extend.getInstance().getExtrasConfig("channel");
        if (TextUtils.isEmpty(channel)) {
            channelID = Extend.getInstance().getChannelType() + "";
        } else {
            channelID = channel;
        }
        FusionLoginRequest request = new FusionLoginRequest(activity, uid, channelID, token);
        ICallback<String> callback = new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                printStr("validateLogin: success .........");
                JiuLiUser loginResponse = NetworkApi.gson.fromJson(data, JiuLiUser.class);
                // rid is stored before the game is told of success, so a pay call made from that
                // callback already has it. The switch flag and tempUserInfo are cleared only on
                // success.
                rid = loginResponse.getUserId();
                jiuLiLoginCallback.onPositive(loginResponse);
                isSdkCallOnLogout = false;
                tempUserInfo = null;

            }

            @Override
            public void onNegative(Bundle bundle) {
                jiuLiLoginCallback.onNegative(bundle);
            }
        };
        NetworkApi.send(request, callback);
    }

    /**
     * Exit is posted to the UI thread as ExitRunnable, which picks the channel or the local exit
     * dialog.
     */
    @Override
    public void exit(final Activity activity) {
        activity.runOnUiThread(new ExitRunnable(this, activity));
    }
    /**
     * Answers at once with a Bundle holding Age 20. A null callback gets nothing.
     */
    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        Bundle b = new Bundle();
        b.putInt("Age",20);
        printStr("getRealNameInfo 。。。。。");
        if (callback != null) {
            callback.onPositive(b);
        }
    }
    /**
     * SDK初始化,必须实现
     */
    @Override
    public void init(final Activity act, ICallback<Void> callback) {
        // act, jlCpId and initCallback are set before setup is posted, because the notifiers read
        // them when channel events arrive. The init result reaches the callback later through
        // InitNotifierImpl, not from this method.
        printStr("初始化。。。");
        this.act = act;
        jlCpId = AdConfig.readMetaValue(act, "JL_CP_ID");
        this.initCallback = callback;
        act.runOnUiThread(new NotifierSetupRunnable(this, act));
    }

    public boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Stores the callback first, because LoginNotifierImpl and validateLogin report through it.
     * With no switched account pending, the channel login UI opens. After a switch, the stored
     * user is validated without showing that UI.
     */
    @Override
    public void login(Activity activity, ICallback<JiuLiUser> jiuLiLoginCallback) {
        this.jiuLiLoginCallback = jiuLiLoginCallback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tempUserInfo == null) {
                    User.getInstance().login(activity);
                } else {
                    validateLogin(activity, tempUserInfo.getUID(), tempUserInfo.getToken());
                }
            }
        });
    }

    /**
     * Always true, so exit prompting is left to exit.
     */
    @Override
    public boolean hasExitGameDialog(Activity activity) {
        return true;
    }

    /**
     * Logout runs on act. Its result reaches the game through LogoutNotifierImpl and the callback
     * given to setLogoutCallback.
     */
    @Override
    public void logout(Context context, ICallback<Void> callback) {
        User.getInstance().logout(act);
    }

    @Override
    public void h5Init(Activity activity, ICallback<Bundle> callback) { }

    @Override
    public boolean needRequirePermission() {
        return false;
    }

    @Override
    public void setNeedRequirePermission(boolean permissionControl) { }

    /**
     * Forwarded with act rather than an activity passed in, so act must be current.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(act, requestCode, resultCode, data);
    }

    /**
     * A back press goes through the same flow as exit.
     */
    @Override
    public void onBackPressed(Activity activity) {
        this.exit(activity);
    }

    /**
     * Both onCreate and onResume refresh act before forwarding to the channel SDK.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.act = activity;
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        printStr("onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        this.act = activity;
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        printStr("onStop");
    }

    /**
     * Not opened here; the method only shows a toast.
     */
    @Override
    public void openCustomerService(Activity activity) {
        ToastUtil.show(activity, "暂无法打开客服");
    }

    /**
     * Not opened here; the method only shows a toast.
     */
    @Override
    public void openUserCenter(Activity activity) {
        ToastUtil.show(activity, "暂无法打开用户中心");
    }

    /**
     * Creates a server order with channel "fusionpay" and rid from the last validated login. The
     * parsed order's change field picks the route: 1 opens web payment through toOriPay, and any
     * other value pays through the channel SDK. On failure the server's errorMessage is shown as a
     * toast.
     */
    @Override
    public void pay(final Activity activity, final JiuLiPay pay) {
        printStr("pay: start...");
        pay.setChannel("fusionpay");
        FusionOrderRequest request = new FusionOrderRequest(activity, rid, pay, "");
        ICallback<String> callback = new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                OrderInfo2 order = NetworkApi.gson.fromJson(data, OrderInfo2.class);
                if (order.getChange() == 1) {
                    toOriPay(activity, pay);
                } else {
                    templateSdkPay(activity, pay, order);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                String errorMessage = bundle.getString("errorMessage");
                toast(errorMessage);
            }
        };
        NetworkApi.send(request, callback);
    }

    /**
     * Reports role events to the channel. setGameRoleInfo's last argument is true only for role
     * creation, and fields the game does not supply are filled with "default". A null role sends
     * nothing.
     */
    @Override
    public void sendRole(final Activity activity, JiuLiRole jiuliRole) {
        if (jiuliRole == null) {
            return;
        }
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(jiuliRole.getServerId());
        gameRoleInfo.setServerName(jiuliRole.getServerName());
        gameRoleInfo.setGameRoleName(jiuliRole.getRoleName());
        gameRoleInfo.setGameRoleID(jiuliRole.getRoleId());
        gameRoleInfo.setGameBalance(jiuliRole.getBalance());
        gameRoleInfo.setVipLevel(jiuliRole.getVip());
        gameRoleInfo.setGameUserLevel(jiuliRole.getLevel());
        gameRoleInfo.setPartyName("default");
        gameRoleInfo.setRoleCreateTime(jiuliRole.getRoleCreateTime());
        gameRoleInfo.setPartyId("default");
        gameRoleInfo.setGameRoleGender("default");
        gameRoleInfo.setGameRolePower(jiuliRole.getPower());
        gameRoleInfo.setPartyRoleId("default");
        gameRoleInfo.setPartyRoleName("default");
        gameRoleInfo.setProfessionId("default");
        gameRoleInfo.setProfession("default");
        gameRoleInfo.setFriendlist("无");
        // Report types: 1 is create, 2 is enter server and 3 is level up. Types 4 and 5 only log,
        // and other values do nothing.
        int reportType = jiuliRole.getReportType();
        //JL_CY_BL为true时：角色到2级且未上报过，补报创角和升级
        String isCallByReported = AdConfig.readMetaValue(activity.getApplicationContext(), "JL_CY_BL");
        // When JL_CY_BL is "true" in any case, the first report at level 2 for an unreported role
        // id sends creation and then an update, and records the role in CacheUtil. This takes
        // priority over reportType. Otherwise type 1 sends nothing, so creation reaches the
        // channel only through the level-2 path. Example: level "2" with type 2, reported for the
        // first time, sends create plus update, not enter-server.
        if ("true".equalsIgnoreCase(isCallByReported)) {
            String levelStr = jiuliRole.getLevel();//等级
            // An empty level counts as 0. Non-numeric text throws NumberFormatException.
            int level = TextUtils.isEmpty(levelStr) ? 0 : Integer.parseInt(levelStr);
            boolean isReported = CacheUtil.isReported(activity, jiuliRole.getRoleId());
            if (level == 2 && !isReported) {
                printStr("sendRole: 先调用创角2...");
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                printStr("sendRole: 再调用角色升级2...");
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                CacheUtil.setReported(activity, jiuliRole.getRoleId(), true);
            } else if (1 == reportType) {
                //创角
                return;
            } else if (2 == reportType) {
                //进入服务器
                printStr("sendRole: 调用进入服务器2...");
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
            } else if (3 == reportType) {
                //等级提升
                printStr("sendRole: 调用角色升级2...");
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
            } else if (4 == reportType) {
                //进入选服
                //忽略
                printStr("sendRole: 进入选服界面2...");
            } else if (5 == reportType) {
                //进入创角界面
                //忽略
                printStr("sendRole: 进入创角界面2...");
            }
        } else {
            // Without the flag, each report type maps straight to one call, creation included.
            if (2 == reportType) {
                //进入服务器
                printStr("sendRole: 调用进入服务器1...");
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
            } else if (1 == reportType) {
                //创角
                printStr("sendRole: 调用创角1...");
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);

            } else if (3 == reportType) {
                //等级提升
                printStr("sendRole: 调用角色升级1...");
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
            } else if (4 == reportType) {
                //进入选服
                //忽略
                printStr("sendRole: 进入选服界面1...");
            } else if (5 == reportType) {
                //进入创角界面
                //忽略
                printStr("sendRole: 进入创角界面1...");
            }
        }
    }

    /**
     * Must be called before any logout or account switch, because both of those notifiers call
     * this callback without a null check.
     */
    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        this.jiuLiLogoutCallback = callback;
    }

}
