/*
 * Bridges the host's CpsSdk callbacks to an optional SDK class that is looked up by name at
 * construction and reached only through reflection, so the app still builds and runs without it.
 * Lifecycle callbacks forward the Activity to static SDK methods of the same name. Role, login,
 * pay and order events fill a bean built by reflection and pass it, with a java.lang.reflect.Proxy
 * callback listener, to static log methods. The hadCpsSdk flag and cpsSdkClass gate every call
 * that reaches the SDK. currentActivity, stored by onCreate and onResume, supplies the Activity
 * for onNewIntent and onActivityResult. Login, pay and order also send a summary AdReportRequest
 * through NetworkApi, and login and pay hand failures to CpsReporter.
 */
package com.tortemex.clogic.in.helper.plugin.cps.cy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.clogic.in.helper.plugin.cps.CpsSdk;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.http.CpsReporter;
import com.tortemex.miaole.http.RequestParams;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.report.AdReportRequest;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements CpsSdk with no compile-time dependency on the SDK it drives. Each SDK type (main
 * class, beans, listener interface, result bean) is resolved by its fully qualified name where it
 * is used. If one is missing, the call throws inside a try, and the exception is printed and
 * swallowed.
 */
public class SWCyCpsSdkImp implements CpsSdk {

    /**
     * Report text that login sends as a type "0" AdReportRequest and then clears. While it is null
     * or empty, login sends nothing extra.
     */
    private String pendingLoginReport;
    /**
     * Last Activity seen by onCreate or onResume. onNewIntent and onActivityResult pass it to the
     * SDK because their own signatures carry no Activity, so it stays null until one of those two
     * has run.
     */
    private Activity currentActivity;
    /**
     * True only once the constructor has loaded the SDK main class. When false, every method that
     * would reach the SDK returns early, leaving only logging and, in login, the pending report.
     */
    private boolean hadCpsSdk = false;
    /**
     * The SDK main class. Its static methods are invoked with a null receiver throughout.
     */
    private Class cpsSdkClass;

    public SWCyCpsSdkImp() {
        Log.d("SWCyCpsSdkImp", "SWCyCpsSdkImp: SWCyCpsSdkImp()");
        try {
            // Class.forName throws when the SDK is not on the classpath. The catch then leaves
            // hadCpsSdk false and cpsSdkClass null, so the instance does nothing instead of
            // failing the host.
            cpsSdkClass = Class.forName("com.cy.cpssdk.CyCpsSdk");
            hadCpsSdk = true;
            Log.d("SWCyCpsSdkImp", "SWCyCpsSdkImp: hadCpsSdk = true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * gameLog封装
     */
    private void sendRoleLog(final String eventName, Activity activity, JiuLiRoleEntity entity) {
        // Shared body of the three role callbacks. It builds one game-log bean from the entity and
        // the cached user id, then sends it through the SDK's static gameLog with a logging
        // listener. Any reflection or parse failure lands in the final catch, so one bad field
        // means no log is sent at all.
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        String uid = CacheUtil.getUserId(activity.getApplicationContext());
        try {
            Class<?> cyRoleBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkGameLogBean");
            Object cyRoleBeanObject = cyRoleBeanClass.getConstructor().newInstance();
            // Maps eventName to the type code the bean's setType expects: create is 3, login is 2,
            // level update is 4. An unknown name returns before any setter runs.
            int type = 0;
            if (eventName.equals("sendRoleCreateData")) {
                type = 3;
            } else if (eventName.equals("sendRoleLoginData")) {
                type = 2;
            } else if (eventName.equals("sendRoleLevelUpdateData")) {
                type = 4;
            } else {
                Log.d("SWCyCpsSdkImp", "角色接口: 没有当前的场景类型");
                return;
            }
            //角色id
            cyRoleBeanClass.getMethod("setPlayerId", String.class).invoke(cyRoleBeanObject, entity.getRoleId());
            //角色名
            cyRoleBeanClass.getMethod("setPlayerName", String.class).invoke(cyRoleBeanObject, entity.getRoleName());
            //区服id
            cyRoleBeanClass.getMethod("setServerId", String.class).invoke(cyRoleBeanObject, entity.getServerId());
            //区服名称
            cyRoleBeanClass.getMethod("setServerName", String.class).invoke(cyRoleBeanObject, entity.getServerName());
            //VIP等级
            cyRoleBeanClass.getMethod("setVipLevel", String.class).invoke(cyRoleBeanObject, entity.getVipLevel());
            //创亿账号id
            cyRoleBeanClass.getMethod("setOpenId", String.class).invoke(cyRoleBeanObject, uid);
            //战力
            String powerStr = entity.getPower();
            // A null or empty power becomes 0. A non-numeric value makes parseInt throw; the outer
            // catch absorbs it, and the whole role log is skipped.
            int power = 0;
            if (TextUtils.isEmpty(powerStr)) {
                power = 0;
            } else {
                power = Integer.parseInt(powerStr);
            }
            cyRoleBeanClass.getMethod("setPower", int.class).invoke(cyRoleBeanObject, power);
            //首次充值
            cyRoleBeanClass.getMethod("setFirstAmount", int.class).invoke(cyRoleBeanObject, 0);//首次充值金额
            cyRoleBeanClass.getMethod("setTotalAmount", int.class).invoke(cyRoleBeanObject, 0);//累计充值金额
            //角色创建时间
            long playerTime = 0L;
            // Unlike power, a bad creation time is caught locally and stays 0, so it never cancels
            // the log.
            try {
                String playerTimeStr = entity.getRoleCreateTime();
                if (!TextUtils.isEmpty(playerTimeStr)) {
                    playerTime = Long.parseLong(playerTimeStr);
                }
            } catch (Exception e) {
                // 解析失败时保持为 0
            }
            cyRoleBeanClass.getMethod("setPlayerTime", long.class).invoke(cyRoleBeanObject, playerTime);

            // The listener is built as a dynamic proxy because the callback interface is only
            // known at runtime. A call with exactly one argument is read as a result bean:
            // getCode() of 0 means success, and any other code logs getMsg(). For role events the
            // handler only logs.
            Class<?> listenerClass = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            final Object listener = Proxy.newProxyInstance(
                    SWCyCpsSdkImp.class.getClassLoader(),
                    new Class<?>[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (args.length == 1) {
                                // 获取 HttpResBean 的 getCode() 和 getMsg() 方法
                                Class<?> httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object httpResBean = args[0];
                                int code = (int) httpResBeanClass.getMethod("getCode").invoke(httpResBean);
                                if (code == 0) {
                                    Log.d("SWCyCpsSdkImp", eventName + ": 角色日志成功");
                                } else {
                                    String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBean);
                                    Log.d("SWCyCpsSdkImp", eventName + ": 角色日志失败，" + msg);
                                }
                            }
                            return null;
                        }
                    }
            );
            // The JL_CY_BL manifest meta value turns on the level-2 rule below. Any value other
            // than "true" (case-insensitive), null included, takes the plain path, which sends the
            // event's own type and sets no level.
            final String metaValue = AdConfig.readMetaValue(activity.getApplicationContext(), "JL_CY_BL");
            if ("true".equalsIgnoreCase(metaValue)) {
                final String levelStr = entity.getRoleLevel();
                // An empty level counts as 0. A non-numeric level throws, and the outer catch
                // drops the log.
                final int level = TextUtils.isEmpty(levelStr) ? 0 : Integer.parseInt(levelStr);
                cyRoleBeanClass.getMethod("setLevel", String.class).invoke(cyRoleBeanObject, levelStr);//角色等级
                // CacheUtil keeps a created flag for each role id; only the branch below sets it
                // to true.
                boolean isRoleCreated = CacheUtil.isRoleCreated(activity, entity.getRoleId());
                // Worked case: a login, create or level update at level "2" for role "r1" that is
                // not yet flagged sends two logs with the same bean. The first has type 3 (create)
                // and the second type 4 (level update); the method then flags "r1" and returns, so
                // the event's own type is not sent. Any later event for "r1", and any event at
                // another level, skips this branch.
                if (level == 2 && !isRoleCreated) {
                    cyRoleBeanClass.getMethod("setType", int.class).invoke(cyRoleBeanObject, 3);//先调用类型（2：登录 3：创角 4：角色升级）
                    cpsSdkClass.getDeclaredMethod("gameLog", cyRoleBeanClass, listenerClass).invoke(null, cyRoleBeanObject, listener);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeanObject.toString());
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: 先调用创角...");

                    // The flag is written between the two sends, so the pair fires once per role.
                    // Both gameLog calls reuse one bean and one listener; only setType changes
                    // between them.
                    CacheUtil.setRoleCreated(activity, entity.getRoleId(), true);// 设置已创建
                    cyRoleBeanClass.getMethod("setType", int.class).invoke(cyRoleBeanObject, 4);//再调用类型（2：登录 3：创角 4：角色升级）
                    cpsSdkClass.getDeclaredMethod("gameLog", cyRoleBeanClass, listenerClass).invoke(null, cyRoleBeanObject, listener);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeanObject.toString());
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: 再调用角色升级...");
                    return;
                } else {
                    //除了等于2且之前没创建角色不能调用创建角色事件
                    if (eventName.equals("sendRoleCreateData")) {
                        return;
                    }
                }
                // Reached by login and level-update events; the bean here also carries the level
                // set above.
                cyRoleBeanClass.getMethod("setType", int.class).invoke(cyRoleBeanObject, type);
                Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeanObject.toString());
                cpsSdkClass.getDeclaredMethod("gameLog", cyRoleBeanClass, listenerClass).invoke(null, cyRoleBeanObject, listener);
            } else {
                // Plain path: the event's own type is sent, and setLevel is not called on this
                // path.
                cyRoleBeanClass.getMethod("setType", int.class).invoke(cyRoleBeanObject, type);
                cpsSdkClass.getDeclaredMethod("gameLog", cyRoleBeanClass, listenerClass).invoke(null, cyRoleBeanObject, listener);
            }
        } catch (Exception e) {
            // Catches failed reflective lookups, InvocationTargetException from SDK methods and
            // number-format errors alike. Nothing is reported beyond the printed trace.
            e.printStackTrace();
        }
    }

    /**
     * 将出现的异常获取堆栈
     */
    public static String getStackTraceString(Exception e) {
        // Renders the full stack trace into a String through a PrintWriter over a StringWriter.
        // The finally block still runs after the return in try and closes both writers. The fixed
        // fallback text is returned only if rendering itself throws.
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            String execInfo = sw.toString();
            return execInfo;
        } catch (Exception e1) {
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        return "printStackTrace()转换错误";
    }

    /**
     * Activity-level init only logs. SDK setup happens in the Application-level init and in
     * onCreate.
     */
    @Override
    public void init(Activity activity) {
        Log.d("SWCyCpsSdkImp", "init: ");
    }

    /**
     * Checks only whether the SDK is present and makes no SDK call.
     */
    @Override
    public void init(Object application, Context base) {
        Log.d("SWCyCpsSdkImp", "Application attachBaseContext: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
    }

    /**
     * Forwards the application context to the SDK's static appCreate. The argument is cast to
     * Application, so any other type throws ClassCastException, which the catch prints and
     * swallows.
     */
    @Override
    public void init(Object application) {
        Log.d("SWCyCpsSdkImp", "Application onCreate: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            cpsSdkClass.getDeclaredMethod("appCreate", Context.class).invoke(null, ((Application) application).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Stored before the SDK checks, so currentActivity stays current even when the SDK is
        // absent.
        this.currentActivity = activity;
        Log.d("SWCyCpsSdkImp", "onCreate: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            // Calls the SDK's activityCreate with this Activity; savedInstanceState is not passed
            // on.
            cpsSdkClass.getDeclaredMethod("activityCreate", Activity.class).invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onDestroy: ");
        callSdkActivityHook("onDestroy", activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("SWCyCpsSdkImp", "onNewIntent: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            // Uses currentActivity because this callback receives only the Intent. If neither
            // onCreate nor onResume has run yet, null is passed to the SDK.
            cpsSdkClass.getDeclaredMethod("onNewIntent", Activity.class, Intent.class).invoke(null, currentActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Because currentActivity is updated on resume as well as on create, the Activity most
        // recently resumed is the one later callbacks use.
        this.currentActivity = activity;
        Log.d("SWCyCpsSdkImp", "onResume: ");
        callSdkActivityHook("onResume", activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onStart: ");
        callSdkActivityHook("onStart", activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onPause: ");
        callSdkActivityHook("onPause", activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onStop: ");
        callSdkActivityHook("onStop", activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onRestart: ");
        callSdkActivityHook("onRestart", activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SWCyCpsSdkImp", "onActivityResult: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            // Relies on currentActivity in the same way as onNewIntent. Arguments go in the order
            // Activity, requestCode, resultCode, data.
            cpsSdkClass.getDeclaredMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class).invoke(null, currentActivity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Permission results, back presses and register are only logged and never reach the SDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("SWCyCpsSdkImp", "onRequestPermissionsResult: ");
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onBackPressed: ");
    }

    @Override
    public void register(Activity activity) {
        Log.d("SWCyCpsSdkImp", "register: ");
    }

    /**
     * Reports a login for the cached user id. The pending report is flushed first, then the SDK
     * checks run. The type "3" summary at the end is sent only when the SDK is present, after
     * either a successful dispatch or a caught exception.
     */
    @Override
    public void login(Activity activity) {
        if (!TextUtils.isEmpty(pendingLoginReport)) {
            AdReportRequest request = new AdReportRequest(activity.getApplicationContext(), "cycps", "0", pendingLoginReport);
            NetworkApi.send(request, null, false);
            // Cleared after sending, so the same pending text goes out at most once.
            pendingLoginReport = null;
        }
        Log.d("SWCyCpsSdkImp", "login: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        String uid = CacheUtil.getUserId(activity.getApplicationContext());
        // Summary text for the type "3" report. It is extended below only when the reflective call
        // throws.
        String message = String.format("创亿登录上报调用,uid=%s", uid);
        try {
            Log.d("SWCyCpsSdkImp", "login: userId = " + uid);
            Class<?> listenerClass = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            final Object listener = Proxy.newProxyInstance(
                    SWCyCpsSdkImp.class.getClassLoader(),
                    new Class<?>[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (args.length == 1) {
                                // 获取 HttpResBean 的 getCode() 和 getMsg() 方法
                                Class<?> httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object httpResBean = args[0];
                                int code = (int) httpResBeanClass.getMethod("getCode").invoke(httpResBean);
                                if (code == 0) {
                                    Log.d("SWCyCpsSdkImp", "login: " + "登录成功");
                                } else {
                                    String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBean);
                                    Log.d("SWCyCpsSdkImp", "login: " + "登录失败，" + msg);
                                    // A non-zero result code is also reported through CpsReporter,
                                    // using the same "login" params the exception path builds.
                                    // Success only logs.
                                    CpsReporter.report(new RequestParams(activity, "login", uid));
                                }
                            }
                            return null;
                        }
                    }
            );
            cpsSdkClass.getDeclaredMethod("loginLog", String.class, listenerClass).invoke(null, uid, listener);
        } catch (Exception e) {
            // On a reflection failure, the stack trace and the JSON of the CpsReporter params are
            // appended to the summary, and the params are reported as well.
            String errorStack = getStackTraceString(e);
            RequestParams params = new RequestParams(activity, "login", uid);
            message += ", Exception:" + errorStack;
            message += ",reportToApi:" + params.toJson();
            CpsReporter.report(params);
        }
        // Sent whether loginLog returned or threw; it does not depend on the listener's result.
        AdReportRequest request = new AdReportRequest(activity.getApplicationContext(), "cycps", "3", message);
        NetworkApi.send(request, null, false);
    }

    /**
     * Reports a completed payment. The bean is filled from payEntity, the cached user id and the
     * orderId, price and payTime arguments, then sent through the SDK's payLog. A type "2" summary
     * follows whenever the SDK is present.
     */
    @Override
    public void pay(Context context, JiuLiPay payEntity, String orderId, String price, String payTime) {
        Log.d("SWCyCpsSdkImp", "pay: " + payEntity.toString());
        Log.d("SWCyCpsSdkImp", "pay: orderId = " + orderId);
        Log.d("SWCyCpsSdkImp", "pay: realPrice = " + price);
        // uid and the summary are computed before the SDK checks, but when the SDK is absent the
        // method returns without sending them.
        String uid = CacheUtil.getUserId(context.getApplicationContext());
        String message = String.format("创亿支付上报调用,uid=%s, orderId=%s, realPrice=%s",
                uid, orderId, price);
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            Class<?> cyPayBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            Object cyPayBeanObject = cyPayBeanClass.getConstructor().newInstance();
            //创亿账号id
            cyPayBeanClass.getMethod("setOpenId", String.class).invoke(cyPayBeanObject, uid);
            //商品名
            cyPayBeanClass.getMethod("setGoodsName", String.class).invoke(cyPayBeanObject, payEntity.getProductName());
            //商品id
            cyPayBeanClass.getMethod("setGoodsId", String.class).invoke(cyPayBeanObject, payEntity.getProductId());
            //角色id
            cyPayBeanClass.getMethod("setPlayerId", String.class).invoke(cyPayBeanObject, payEntity.getRoleId());
            //角色名
            cyPayBeanClass.getMethod("setPlayerName", String.class).invoke(cyPayBeanObject, payEntity.getRoleName());
            //区服id
            cyPayBeanClass.getMethod("setServerId", String.class).invoke(cyPayBeanObject, payEntity.getServerId());
            //区服名
            cyPayBeanClass.getMethod("setServerName", String.class).invoke(cyPayBeanObject, payEntity.getServerName());
            //角色等级
            cyPayBeanClass.getMethod("setLevel", String.class).invoke(cyPayBeanObject, payEntity.getLevel());
            //VIP等级
            cyPayBeanClass.getMethod("setVipLevel", String.class).invoke(cyPayBeanObject, payEntity.getVip());
            //订单id
            cyPayBeanClass.getMethod("setOrderId", String.class).invoke(cyPayBeanObject, orderId);
            //支付时间 (时间戳，单位：毫秒)
            long paySuccessTime = System.currentTimeMillis();
            // payTime is read as epoch milliseconds. Empty or unparsable input keeps the current
            // time, so the bean always carries a time.
            if (!TextUtils.isEmpty(payTime)) {
                try {
                    paySuccessTime = Long.parseLong(payTime);
                } catch (Exception e) {
                }
            }
            cyPayBeanClass.getMethod("setPaySuccessTime", long.class).invoke(cyPayBeanObject, paySuccessTime);
            //支付方式（1：微信 2：支付宝 3：其他）
            int payType = 3;
            String payChannel = payEntity.getChannel();
            // Matching is by substring, and alipay is tested first. For example, "alipay_h5" gives
            // 2 and "wxpay_app" gives 1. A channel containing neither, or an empty one, keeps 3.
            if (!TextUtils.isEmpty(payChannel)) {
                if (payChannel.contains("alipay")) {
                    payType = 2;
                } else if (payChannel.contains("wxpay")) {
                    payType = 1;
                }
            }
            cyPayBeanClass.getMethod("setPayType", int.class).invoke(cyPayBeanObject, payType);
            //支付金额
            int amount = TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
            cyPayBeanClass.getMethod("setAmount", int.class).invoke(cyPayBeanObject, amount);

            Class<?> listenerClass = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            final Object listener = Proxy.newProxyInstance(
                    SWCyCpsSdkImp.class.getClassLoader(),
                    new Class<?>[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (args.length == 1) {
                                // 获取 HttpResBean 的 getCode() 和 getMsg() 方法
                                Class<?> httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object httpResBean = args[0];
                                int code = (int) httpResBeanClass.getMethod("getCode").invoke(httpResBean);
                                if (code == 0) {
                                    Log.d("SWCyCpsSdkImp", "pay: " + "充值成功");
                                } else {
                                    String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBean);
                                    Log.d("SWCyCpsSdkImp", "pay: " + "充值失败，" + msg);
                                    // On a non-zero result code, CpsReporter receives the order's
                                    // server id, role id and role name along with uid, orderId and
                                    // price.
                                    CpsReporter.report(new RequestParams(context, "pay", uid, orderId, price, payEntity.getServerId(), payEntity.getRoleId(), payEntity.getRoleName()));
                                }
                            }
                            return null;
                        }
                    }
            );
            // getMethod, used here and in sendOrder, finds public methods including inherited
            // ones. The other calls use getDeclaredMethod, which finds only methods declared on
            // the class itself.
            cpsSdkClass.getMethod("payLog", cyPayBeanClass, listenerClass).invoke(null, cyPayBeanObject, listener);
        } catch (Exception e) {
            String errorStack = getStackTraceString(e);
            RequestParams params = new RequestParams(context, "pay", uid, orderId, price, payEntity.getServerId(), payEntity.getRoleId(), payEntity.getRoleName());
            message += ", Exception:" + errorStack;
            message += ",reportToApi:" + params.toJson();
            CpsReporter.report(params);
        }
        // Always sent after the try when the SDK is present, and carries the exception details if
        // payLog failed.
        AdReportRequest request = new AdReportRequest(context.getApplicationContext(), "cycps", "2", message);
        NetworkApi.send(request, null, false);
    }

    /**
     * The three role callbacks differ only in the event name they pass on, which sendRoleLog turns
     * into the SDK type code.
     */
    @Override
    public void sendRoleLoginData(Activity activity, JiuLiRoleEntity entity) {
        Log.d("SWCyCpsSdkImp", "sendRoleLoginData: " + entity.toString());
        sendRoleLog("sendRoleLoginData", activity, entity);
    }

    @Override
    public void sendRoleCreateData(Activity activity, JiuLiRoleEntity entity) {
        Log.d("SWCyCpsSdkImp", "sendRoleCreateData: " + entity.toString());
        sendRoleLog("sendRoleCreateData", activity, entity);
    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, JiuLiRoleEntity entity) {
        Log.d("SWCyCpsSdkImp", "sendRoleLevelUpdateData: " + entity.toString());
        sendRoleLog("sendRoleLevelUpdateData", activity, entity);
    }

    /**
     * Reports an order placed before payment. It uses the same pay-log bean class as pay but sends
     * it through orderLog. No payment time is set, and a failing result code is only logged, never
     * sent to CpsReporter.
     */
    @Override
    public void sendOrder(Context context, JiuLiPay payEntity, String orderId, String price, String payTime) {
        Log.d("SWCyCpsSdkImp", "order: " + payEntity.toString());
        Log.d("SWCyCpsSdkImp", "order: orderId = " + orderId);
        Log.d("SWCyCpsSdkImp", "order: realPrice = " + price);
        String uid = CacheUtil.getUserId(context.getApplicationContext());
        String message = String.format("创亿下单上报调用,uid=%s, orderId=%s, realPrice=%s",
                uid, orderId, price);
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            Class<?> cyOrderBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            Object cyOrderBeanObject = cyOrderBeanClass.getConstructor().newInstance();
            //创亿账号id
            cyOrderBeanClass.getMethod("setOpenId", String.class).invoke(cyOrderBeanObject, uid);
            //商品名
            cyOrderBeanClass.getMethod("setGoodsName", String.class).invoke(cyOrderBeanObject, payEntity.getProductName());
            //商品id
            cyOrderBeanClass.getMethod("setGoodsId", String.class).invoke(cyOrderBeanObject, payEntity.getProductId());
            //角色id
            cyOrderBeanClass.getMethod("setPlayerId", String.class).invoke(cyOrderBeanObject, payEntity.getRoleId());
            //角色名
            cyOrderBeanClass.getMethod("setPlayerName", String.class).invoke(cyOrderBeanObject, payEntity.getRoleName());
            //区服id
            cyOrderBeanClass.getMethod("setServerId", String.class).invoke(cyOrderBeanObject, payEntity.getServerId());
            //区服名
            cyOrderBeanClass.getMethod("setServerName", String.class).invoke(cyOrderBeanObject, payEntity.getServerName());
            //角色等级
            cyOrderBeanClass.getMethod("setLevel", String.class).invoke(cyOrderBeanObject, payEntity.getLevel());
            //VIP等级
            cyOrderBeanClass.getMethod("setVipLevel", String.class).invoke(cyOrderBeanObject, payEntity.getVip());
            //订单id
            cyOrderBeanClass.getMethod("setOrderId", String.class).invoke(cyOrderBeanObject, orderId);
            //支付方式（1：微信 2：支付宝 3：其他）
            int payType = 3;
            String payChannel = payEntity.getChannel();
            if (!TextUtils.isEmpty(payChannel)) {
                if (payChannel.contains("alipay")) {
                    payType = 2;
                } else if (payChannel.contains("wxpay")) {
                    payType = 1;
                }
            }
            cyOrderBeanClass.getMethod("setPayType", int.class).invoke(cyOrderBeanObject, payType);
            //支付金额
            int amount = TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
            cyOrderBeanClass.getMethod("setAmount", int.class).invoke(cyOrderBeanObject, amount);

            Class<?> listenerClass = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            final Object cyCpsListener = Proxy.newProxyInstance(
                    SWCyCpsSdkImp.class.getClassLoader(),
                    new Class<?>[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (args.length == 1) {
                                // 获取 HttpResBean 的 getCode() 和 getMsg() 方法
                                Class<?> httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object httpResBean = args[0];
                                int code = (int) httpResBeanClass.getMethod("getCode").invoke(httpResBean);
                                if (code == 0) {
                                    Log.d("SWCyCpsSdkImp", "order: " + "下单成功");
                                } else {
                                    String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBean);
                                    Log.d("SWCyCpsSdkImp", "order: " + "下单失败，" + msg);
                                }
                            }
                            return null;
                        }
                    }
            );

            // Unlike pay and login, an exception here is not passed to CpsReporter. Its stack trace
            // is appended to the message of the type "4" report below, which is sent either way.
            cpsSdkClass.getMethod("orderLog", cyOrderBeanClass, listenerClass).invoke(null, cyOrderBeanObject, cyCpsListener);
        } catch (Exception e) {
            e.printStackTrace();
            message += ", Exception:" + getStackTraceString(e);
        }
        // The type "4" summary goes out whether orderLog returned or threw, but only when the SDK
        // is present.
        AdReportRequest request = new AdReportRequest(context.getApplicationContext(), "cycps", "4", message);
        NetworkApi.send(request, null, false);
    }

    /**
     * 统一调用创亿界面生命周期 Hook：当 hadCpsSdk 为 true、cpsSdkClass 不为空时，
     * 通过反射调用 cpsSdkClass 中对应名称的方法（方法参数为一个 Activity）。
     * 被 onDestroy、onPause、onStop、onRestart、onResume、onStart 调度，减少重复代码。
     */
    private void callSdkActivityHook(String methodName, Activity activity) {
        // methodName must match a static SDK method that takes one Activity. If none exists,
        // getDeclaredMethod throws NoSuchMethodException, which is printed and ignored, so a
        // missing hook never interrupts the lifecycle.
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            Method m = cpsSdkClass.getDeclaredMethod(methodName, Activity.class);
            m.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
