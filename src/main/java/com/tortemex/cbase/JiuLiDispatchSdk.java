/*
 * Bridges the game's public SDK calls to the SdkDispatcher taken from JiuLiApplication and, for
 * lifecycle and role events, also to CpsManager. Game-side entities (role, pay) are copied into
 * dispatcher types, and dispatcher ICallback results (onPositive, or onNegative with a Bundle) are
 * turned into JiuLiCallback onSuccess/onFail with a JiuLiError built from the "code" and
 * "errorMessage" keys. State shared across calls lives in SdkState.getCurrentUserOrder(): login
 * stores the user, role reports store the role, and pay stores the game's callback and an H5 query
 * string. Init is held behind a protocol agreement dialog for non-channel builds, and pay first
 * fetches product details from the server.
 */
package com.tortemex.cbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tortemex.clogic.in.SdkDispatcher;
import com.tortemex.clogic.in.helper.plugin.cps.CpsManager;
import com.tortemex.clogic.out.IAdCallback;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiRole;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.dialog.DevicePermissionDialog;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.network.RequestSender;
import com.tortemex.miaole.product.ProductInfo;
import com.tortemex.miaole.product.ProductTask;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiInitEntity;
import com.tortemex.sdk.entity.JiuLiPayEntity;
import com.tortemex.sdk.entity.JiuLiRoleEntity;
import com.tortemex.sdk.entity.response.ResponseLoginData;

import java.util.HashMap;
import java.util.Map;

public class JiuLiDispatchSdk {

    private static volatile JiuLiDispatchSdk instance;

    /**
     * Copied once when the singleton is constructed, so JiuLiApplication.sdkDispatcher must
     * already be set before the first getInstance call; a later reassignment there is not seen
     * here.
     */
    private SdkDispatcher sdkDispatcher = JiuLiApplication.sdkDispatcher;

    /**
     * Login writes the user's age into this bundle under "age".
     */
    private Bundle realNameInfo = new Bundle();

    private JiuLiDispatchSdk() {
    }

    public static JiuLiDispatchSdk getInstance() {
        if (instance == null) {
            synchronized (JiuLiDispatchSdk.class) {
                if (instance == null) {
                    instance = new JiuLiDispatchSdk();
                }
            }
        }

        return instance;
    }

    /**
     * Copies every role field into a JiuLiRole tagged with the report type. Only types 1, 2 and 3
     * also become the current role in SdkState. For example, a scenario report with type "5" is
     * sent with reportType 5 but leaves the stored role unchanged.
     */
    private JiuLiRole getJiuLiRole(int type, JiuLiRoleEntity roleEntity){
        if (type == 1 || type == 2 || type == 3){
           SdkState.getCurrentUserOrder().setRoleEntity(roleEntity);
        }
        JiuLiRole jiuLiRole = new JiuLiRole();
        jiuLiRole.setReportType(type);
        jiuLiRole.setRoleId(roleEntity.getRoleId());
        jiuLiRole.setRoleName(roleEntity.getRoleName());
        jiuLiRole.setRoleCreateTime(roleEntity.getRoleCreateTime());
        jiuLiRole.setServerId(roleEntity.getServerId());
        jiuLiRole.setServerName(roleEntity.getServerName());
        jiuLiRole.setLevel(roleEntity.getRoleLevel());
        jiuLiRole.setVip(roleEntity.getVipLevel());
        jiuLiRole.setPower(roleEntity.getPower());
        jiuLiRole.setBalance(roleEntity.getBalance());
        jiuLiRole.setCurrency(roleEntity.getCurrency());
        return jiuLiRole;
    }

    /**
     * Forwards the intent to the dispatcher first and then to CPS.
     */
    private void onNewIntent(Intent intent) {
        sdkDispatcher.onNewIntent(intent);
        CpsManager.getInstance().onNewIntent(intent);
    }

    /**
     * Checks the product id, optionally prefixes it, asks the server for the product, and only
     * dispatches the payment once a product is parsed. For example, "gem60" with meta value
     * JL_CP_ID equal to "10026" is queried as "common.pay.gem60"; any other id is queried
     * unchanged.
     */
    private void payInner(final Activity activity, final JiuLiPay jiuLiPay) {
        Log.i("jiuli-test", "payInfo --> " + jiuLiPay.toString());
        String productId = jiuLiPay.getProductId();
        //验证参数
        if (TextUtils.isEmpty(productId)) {
            ToastUtil.show(activity, "商品id为空，请研发检查商品id是否已传");
            return;
        }
        //CP id 为 10026 时商品id加前缀
        final String channel = AdConfig.readMetaValue(activity, "JL_CP_ID");
        if ("10026".equals(channel)) {
            productId = "common.pay." + productId;
        }
        // A final copy is needed because the anonymous callback cannot capture the reassigned
        // productId; it is used only in the failure toast.
        final String finalProductId = productId;
        NetworkApi.request(new ProductTask(activity, productId), new ICallback<String>() {
            @Override
            public void onPositive(String arg) {
                ProductInfo productInfo = NetworkApi.gson.fromJson(arg, ProductInfo.class);
                // A null parse result shows an error toast and returns, so no payment is
                // dispatched.
                if (productInfo != null) {
                    String price = productInfo.getPrice();
                    String productId = productInfo.getProductId();
                    String productName = productInfo.getProductName();
                    String extraData = productInfo.getParam();
                    // Server values overwrite the name, id and price the game passed in, so the
                    // dispatched payment always carries what the server returned.
                    jiuLiPay.setProductName(productName);
                    jiuLiPay.setProductId(productId);
                    jiuLiPay.setPrice(price);
                    jiuLiPay.setContext(activity.getApplicationContext());
                    // Any exception while building the H5 query is printed and swallowed; the
                    // payment still proceeds, and SdkState keeps whatever PxxUiUrl it held before.
                    try {
                        //设置在线H5充值地址
                        String s = "PayApi.webPayViewNew";
                        Map<String,String> params = new HashMap<>();
                        params.put("s", s);
                        params.put("productName", productName);
                        // An empty or missing description falls back to "充值" (recharge).
                        if (!TextUtils.isEmpty(jiuLiPay.getProductDesc())){
                            params.put("productDesc", jiuLiPay.getProductDesc());
                        }else {
                            params.put("productDesc", "充值");
                        }
                        params.put("param", extraData);
                        params.put("price", price);
                        params.put("clineVersion", "v1.0");
                        String qureyPixiUrl = RequestSender.buildQuery(params,true);
                        SdkState.getCurrentUserOrder().setPxxUiUrl(qureyPixiUrl);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(activity, "商品查询返回信息有误");
                    return;
                }
                // Reached only when product info was parsed, so pay carries the server values.
                sdkDispatcher.pay(activity, jiuLiPay);
            }

            @Override
            public void onNegative(Bundle extra) {
                // A null bundle fails silently: no toast, and the pay callback stored in SdkState
                // is not invoked from here.
                if (extra != null) {
                    ToastUtil.show(activity, String.format("%s, 商品id = %s", extra.getString("errorMessage"), finalProductId));
                }
            }
        });
    }

    /**
     * On success, CPS is initialised before the game's callback runs. On failure, the error and a
     * toast for a non-empty message are produced only when the game supplied a callback.
     */
    private void realInit(final Activity activity, JiuLiInitEntity initEntity, final JiuLiCallback<Void> initCallback) {
        sdkDispatcher.init(activity, new ICallback<Void>() {
            @Override
            public void onPositive(Void arg) {
                CpsManager.getInstance().init(activity);
                if (initCallback != null) {
                    initCallback.onSuccess(arg);
                }
            }

            @Override
            public void onNegative(Bundle extra) {
                if (initCallback != null) {
                    String msg = extra.getString("errorMessage");
                    initCallback.onFail(new JiuLiError(extra.getInt("code"), msg));
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void sendRole(Activity activity, JiuLiRole role) {
        sdkDispatcher.sendRole(activity, role);
    }

    /**
     * The real-name Bundle is passed to the listener unchanged; failures map "code" and
     * "errorMessage" into a JiuLiError.
     */
    public void getRealNameInfo(Activity context, JiuLiCallback<Bundle> listener) {
        sdkDispatcher.getRealNameInfo(context, new ICallback<Bundle>() {
            @Override
            public void onPositive(Bundle arg) {
                if (listener != null) {
                    listener.onSuccess(arg);
                }
            }

            @Override
            public void onNegative(Bundle extra) {
                if (listener != null) {
                    listener.onFail(new JiuLiError(extra.getInt("code"), extra.getString("errorMessage")));
                }
            }
        });
    }


    /**
     * Relays the dispatcher's H5 init result Bundle unchanged to the listener.
     */
    public void h5Init(Activity activity, JiuLiInitEntity initEntity,final JiuLiCallback<Bundle> listener) {
        sdkDispatcher.h5Init(activity,new ICallback<Bundle>() {
            @Override
            public void onPositive(Bundle arg) {
                if (listener != null) {
                    listener.onSuccess(arg);
                }
            }

            @Override
            public void onNegative(Bundle extra) {
                if (listener != null) {
                    listener.onFail(new JiuLiError(extra.getInt("code"), extra.getString("errorMessage")));
                }
            }
        });
    }

    /**
     * Delegates to onNewIntent, which reaches both the dispatcher and CPS.
     */
    public void handleIntent(Intent intent, Activity context) {
        this.onNewIntent(intent);
    }


    public boolean hasExitGameDialog(Activity activity) {
        return sdkDispatcher.hasExitGameDialog(activity);
    }

    /**
     * Channel SDK builds skip the protocol check and initialise at once. Otherwise, a device that
     * has not agreed sees the dialog, and realInit runs only from onAgree. The dialog callback
     * shown here handles only agreement, so until the user agrees the init callback is never
     * called.
     */
    public void init(final Activity activity, JiuLiInitEntity initEntity, final JiuLiCallback<Void> initCallback) {
        if (sdkDispatcher.isChannelSdk) {
            realInit(activity, initEntity, initCallback);
            return;
        }
        This: {
            if (!CacheUtil.isProtocolAgreed(activity)) {
                //1 显示协议
                new DevicePermissionDialog(activity, new DevicePermissionDialog.Callback() {
                    @Override
                    public void onAgree(View v) {
                        //2 标记已读
                        CacheUtil.setProtocolAgreed(activity);
                        //3 真正初始化
                        realInit(activity, initEntity,initCallback);
                    }
                }).show();
                // Leaving the labelled block skips the realInit call below, so initialisation
                // cannot run before the user agrees.
                break This;
            }
            realInit(activity, initEntity,initCallback);
        }
    }

    public void joinQQGroup(Activity activity) {
        sdkDispatcher.joinQqGroup(activity);
    }

    /**
     * On success, the ad API (if present) is told via onError(null) before the game's listener
     * runs. A failure without a bundle is reported as code 0 with "暂无错误信息" (no error information).
     */
    public void logOut(Context context, final JiuLiCallback<Void> listener) {
        sdkDispatcher.logout(context, new ICallback<Void>() {
            @Override
            public void onPositive(Void arg) {
                if (JiuLiApplication.commonAdApi != null) {
                    JiuLiApplication.commonAdApi.onError(null);
                }
                if (listener != null) {
                    listener.onSuccess(arg);
                }
            }

            @Override
            public void onNegative(Bundle extra) {
                if (listener != null) {
                    if (extra != null) {
                        listener.onFail(new JiuLiError(extra.getInt("code"), extra.getString("errorMessage")));
                    } else {
                        listener.onFail(new JiuLiError(0, "暂无错误信息"));
                    }

                }
            }


        });
    }

    /**
     * If loginCallback is null, a successful login does nothing at all: the user is not stored and
     * CPS is not told. A null JiuLiUser is likewise ignored with no callback.
     */
    public void login(final Activity activity, final JiuLiCallback<ResponseLoginData> loginCallback) {
        sdkDispatcher.login(activity, new ICallback<JiuLiUser>() {
            @Override
            public void onPositive(JiuLiUser arg) {
                Log.i("jiuli-test", "login onPositive");
                if (loginCallback == null) {
                    return;
                }
                if (arg != null) {
                    // The user is stored before the game is notified, so code that reads the
                    // current user from SdkState during onSuccess already sees it.
                    SdkState.getCurrentUserOrder().setUser(arg);
                    String uid = arg.getUserId();
                    String vsign = arg.getSign();
                    String username = arg.getUserName();
                    ResponseLoginData data = new ResponseLoginData();
                    data.setmUid(uid);
                    data.setmUsername(username);
                    data.setmVsign(vsign);
                    data.setTime(arg.getTime());
                    Log.i("jiuli-test", "login callback.onSuccess ");
                    // The game's onSuccess runs before CPS login and the ad API calls, so an
                    // exception thrown from it would skip those steps.
                    loginCallback.onSuccess(data);
                    //CPS对接
                    CpsManager.getInstance().login(activity);
                    realNameInfo.putInt("age", arg.getAge());
                    if (JiuLiApplication.commonAdApi != null ){
                        JiuLiApplication.commonAdApi.onError(uid);
                    }
                    // An isNew value of "1" (any case) sends the ad API onStop; any other value
                    // sends onStart.
                    if (arg.getIsNew().equalsIgnoreCase("1")) {
                        if (JiuLiApplication.commonAdApi != null){
                            JiuLiApplication.commonAdApi.onStop(activity);
                        }
                    }else {
                        if (JiuLiApplication.commonAdApi != null){
                            JiuLiApplication.commonAdApi.onStart(activity);
                        }
                    }

                }
            }

            @Override
            public void onNegative(Bundle extra) {
                // A null callback drops the failure. A bundle-less failure becomes code 0 with the
                // no-information message, and only a non-empty message is toasted.
                if (loginCallback == null) {
                    return;
                }
                if (loginCallback != null) {
                    if (extra != null) {
                        String msg = extra.getString("errorMessage");
                        loginCallback.onFail(new JiuLiError(extra.getInt("code"), msg));
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loginCallback.onFail(new JiuLiError(0, "暂无错误信息"));
                    }

                }
            }
        });
    }

    /**
     * 是否需要权限
     *
     * @return true:需要  false:不需要
     */
    public boolean needRequirePermission() {
        return sdkDispatcher.needRequirePermission();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Each lifecycle hook from here on forwards to the dispatcher first and then to CpsManager
        // in the same order.
        sdkDispatcher.onActivityResult(requestCode, resultCode, data);
        CpsManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        sdkDispatcher.onBackPressed(activity);
        CpsManager.getInstance().onBackPressed(activity);
    }

    public void onCreate(Activity activity) {
        // Same as the two-argument form with no saved state.
        onCreate(activity, null);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        sdkDispatcher.onCreate(activity, savedInstanceState);
        CpsManager.getInstance().onCreate(activity, savedInstanceState);
    }


    public void onDestroy(Activity activity) {
        sdkDispatcher.onDestroy(activity);
        CpsManager.getInstance().onDestroy(activity);
    }

    public void onPause(Activity activity) {
        sdkDispatcher.onPause(activity);
        CpsManager.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CpsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        sdkDispatcher.onRestart(activity);
        CpsManager.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        sdkDispatcher.onResume(activity);
        CpsManager.getInstance().onResume(activity);

    }

    public void onStart(Activity activity) {
        sdkDispatcher.onStart(activity);
        CpsManager.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        sdkDispatcher.onStop(activity);
        CpsManager.getInstance().onStop(activity);
    }

    public void openCustomerService(Activity activity) {
        sdkDispatcher.openCustomerService(activity);
    }

    public void openGame(Activity activity,JiuLiRoleEntity roleEntity,boolean isLandscape,final JiuLiCallback<Bundle> callback) {
        // The game's callback is handed straight to the dispatcher with no translation.
        sdkDispatcher.openMiniGame(activity, roleEntity, isLandscape, callback);
    }

    public void openUserCenter(Activity activity) {
        sdkDispatcher.openUserCenter(activity);
    }

    /**
     * Copies the pay entity into a JiuLiPay, mapping gamecno to orderId. The game's callback is
     * not passed to payInner, so the early exits there (empty id, unparsable product, request
     * failure) show toasts without calling it.
     */
    public void pay(Activity activity, JiuLiPayEntity payEntity, JiuLiCallback<Void> payCallback) {
        JiuLiPay jiuLiPay = new JiuLiPay();
        jiuLiPay.setRoleId(payEntity.getRoleId());
        jiuLiPay.setRoleName(payEntity.getRoleName());
        jiuLiPay.setServerId(payEntity.getServerId());
        jiuLiPay.setServerName(payEntity.getServerName());
        jiuLiPay.setLevel(payEntity.getRoleLevel());
        jiuLiPay.setVip(payEntity.getVipLevel());
        jiuLiPay.setBalance(payEntity.getBalance());
        jiuLiPay.setCurrency(payEntity.getCurrency());
        jiuLiPay.setProductId(payEntity.getProductId());
        jiuLiPay.setProductName(payEntity.getProductName());
        jiuLiPay.setProductDesc(payEntity.getProductDesc());
        jiuLiPay.setOrderId(payEntity.getGamecno());
        jiuLiPay.setExtraData(payEntity.getExtraData());
        // Stored before the product query starts, so the callback is already in place whichever
        // way the query ends.
        SdkState.getCurrentUserOrder().setCallback(payCallback);
        payInner(activity, jiuLiPay);
    }

    public void playAd(Activity activity, String adType) {
        sdkDispatcher.playAd2(activity,adType);
    }

    //类型 角色创建 = 1;角色登陆 = 2; 角色升级 = 3;
    public void sendRoleCreateData(Activity activity, JiuLiRoleEntity roleEntity){
        // Sends the creation report through the dispatcher, then notifies CPS with the original
        // entity.
        sendRole(activity, getJiuLiRole(1,roleEntity));
        CpsManager.getInstance().onRoleCreate(activity,roleEntity);
    }

    public void sendRoleLoginData(Activity activity, JiuLiRoleEntity roleEntity){
        // The login report also becomes the current role in SdkState before CPS is notified.
        sendRole(activity, getJiuLiRole(2,roleEntity));
        CpsManager.getInstance().onRoleLogin(activity,roleEntity);

    }

    public void sendRoleLevelUpdateData(Activity activity, JiuLiRoleEntity roleEntity){
        // The level-up report replaces the stored current role with the new level before CPS is
        // notified.
        sendRole(activity, getJiuLiRole(3,roleEntity));
        CpsManager.getInstance().onRoleLevelUpdate(activity,roleEntity);
    }

    public void sendScenarioRoleData(Activity activity, JiuLiRoleEntity roleEntity){
        // The report type comes from roleEntity.getType(). A null or non-numeric value makes
        // parseInt throw, and the exception is printed and swallowed, so nothing is sent. Unlike
        // the three methods above, CPS is not notified.
        try {
            Log.i("jiuli-test", "sendScenarioRoleData: ..........");
            sendRole(activity, getJiuLiRole(Integer.parseInt(roleEntity.getType()),roleEntity));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setAdCallback(IAdCallback callback) {
        // Registers the ad callback through the dispatcher's setAdCallback2.
        sdkDispatcher.setAdCallback2(callback);
    }

    public void setLogoutListener(Context context, final JiuLiCallback<Void> listener) {
        // Translates dispatcher logout notifications for the listener; unlike logOut, it does not
        // touch the ad API.
        sdkDispatcher.setLogoutCallback(context, new ICallback<Void>() {
            @Override
            public void onPositive(Void arg) {
                if (listener != null) {
                    listener.onSuccess(arg);
                }
            }

            @Override
            public void onNegative(Bundle extra) {
                if (listener != null) {
                    if (extra != null) {
                        listener.onFail(new JiuLiError(extra.getInt("code"), extra.getString("errorMessage")));
                    } else {
                        listener.onFail(new JiuLiError(0, "暂无错误信息"));
                    }
                }
            }
        });
    }

    public void setNeedRequirePermission(boolean need) {
        // Stores the flag in the dispatcher, which needRequirePermission reads back.
        sdkDispatcher.setNeedRequirePermission(need);
    }

    public void showExitGameDialog(Activity activity) {
        // Shows the exit dialog through the dispatcher's exit call; hasExitGameDialog reports
        // whether one is available.
        sdkDispatcher.exit(activity);
    }


}
