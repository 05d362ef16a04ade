/*
 * Exposes the rebate feature as a lazily created singleton. Each request method calls
 * ApiService.getInstance(), converts the returned model (the classes ending in 2) into the
 * matching public result object, and passes it to the caller's JiuLiCallback; failures become a
 * JiuLiError through getError. Every request method first returns, without calling back, when the
 * channel dispatcher reports a channel SDK, and most of them then need a logged-in user id,
 * checked by block. The shared field currentHid is filled by the hid flows in rebateInit and
 * rebateOpenState and is the fallback for an empty hid argument elsewhere, so that fallback only
 * gives a value after one of those flows has succeeded.
 */
package com.tortemex.cbase;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.v6.BonusAllList;
import com.tortemex.clogic.out.v6.RebateAliAuth;
import com.tortemex.clogic.out.v6.RebateAuthStatus;
import com.tortemex.clogic.out.v6.RebateExchange;
import com.tortemex.clogic.out.v6.RebateExchangeGrab;
import com.tortemex.clogic.out.v6.RebateExchangeLog;
import com.tortemex.clogic.out.v6.RebateInit;
import com.tortemex.clogic.out.v6.RebateReceive;
import com.tortemex.clogic.out.v6.RebateShow;
import com.tortemex.clogic.out.v6.RebateStore;
import com.tortemex.clogic.out.v6.RebateStoreCode;
import com.tortemex.clogic.out.v6.RebateStoreReceive;
import com.tortemex.clogic.out.v6.RebateUser;
import com.tortemex.miaole.listener.ResultListener;
import com.tortemex.miaole.result.ApiResult;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.event.ApiService;
import com.tortemex.miaole.model.BonusAllList2;
import com.tortemex.miaole.model.RebateAliAuth2;
import com.tortemex.miaole.model.RebateAuthStatus2;
import com.tortemex.miaole.model.RebateExchange2;
import com.tortemex.miaole.model.RebateExchangeGrab2;
import com.tortemex.miaole.model.RebateExchangeLog2;
import com.tortemex.miaole.model.RebateInit2;
import com.tortemex.miaole.model.RebateReceive2;
import com.tortemex.miaole.model.RebateShow2;
import com.tortemex.miaole.model.RebateStore2;
import com.tortemex.miaole.model.RebateStoreCode2;
import com.tortemex.miaole.model.RebateStoreReceive2;
import com.tortemex.miaole.model.RebateUser2;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利相关接口
 */
public class JLRebateSdk {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile JLRebateSdk instance;

    /**
     * Package-private so HidInitCallback and HidOpenStateCallback can write the hid they receive.
     * rebateOpenState also overwrites it with any non-empty hid it is given. The other requests
     * read it only when their own hid argument is empty.
     */
    String currentHid;

    /**
     * The user id is sent with every request that passes block. It can be empty when the singleton
     * is created before login, so block reads it again.
     */
    private String swUserId; // 当前登录用户的 id

    private JLRebateSdk() {
        // The value is captured once here; block refreshes it only while it is still empty.
        swUserId = ApiService.getInstance().getOpenId();
    }

    /**
     * Returns true when a request must stop because no user id is available. The id is fetched
     * again from ApiService before giving up, so a login that happens after the singleton was
     * created is picked up. On true, the user sees a toast, and the callback is never invoked.
     */
    private boolean block(Activity activity) {
        if (TextUtils.isEmpty(swUserId)) {
            swUserId = ApiService.getInstance().getOpenId();
        }
        if (TextUtils.isEmpty(swUserId)) {
            ToastUtil.showToast(activity, "请确认是否已经登录账号成功");
            return true;
        }
        return false;
    }

    /**
     * Turns a failed ApiResult into the JiuLiError given to callers. A normal result copies its
     * code and message. A null result, or a getter that throws, gives code -1000 with one of two
     * different messages. For example, getError(null) returns code -1000 with the message used for
     * the null case.
     */
    final JiuLiError getError(ApiResult apiResult) {
        JiuLiError error = new JiuLiError();
        if (apiResult != null) {
            try {
                error.setCode(apiResult.getCode());
                error.setMsg(apiResult.getMsg());
            } catch (Exception e) {
                error.setCode(-1000);
                error.setMsg("未知异常1" + 0);
            }
        } else {
            error.setCode(-1000);
            error.setMsg("未知异常2" + 0);
        }
        return error;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static JLRebateSdk getInstance() {
        if (instance == null) {
            synchronized (JLRebateSdk.class) {
                if (instance == null) {
                    instance = new JLRebateSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 获取hid
     */
    public void getHid(Activity activity, JiuLiCallback<String> userCallback, boolean... flag) {
        // When the app runs on a channel SDK, the method returns without calling either callback
        // method, so the caller gets no answer at all.
        if(isChannelSdk()){
            return ;
        }
        // Only the first vararg is read, and it defaults to true. getHid(a, cb) uses true,
        // getHid(a, cb, false) uses false, and getHid(a, cb, false, true) still uses false. Every
        // request method below resolves calF the same way.
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        // The hid is only passed through here; it is not stored in currentHid. The hid flows in
        // rebateInit and rebateOpenState store it in their own callback classes.
        ApiService.getInstance().fetchHid(activity, new ResultListener<String>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(String hid) {
                if (userCallback != null) {
                    userCallback.onSuccess(hid);
                }
            }
        }, calF);
    }

    /**
     * A missing dispatcher counts as not a channel SDK, so requests go ahead.
     */
    private boolean isChannelSdk() {
        if(JiuLiApplication.sdkDispatcher!=null)
            return JiuLiApplication.sdkDispatcher.isChannelSdk;
        return false;
    }

    /**
     * 获取支付宝授权信息
     */
    public void rebateAliAuth(Activity activity, String userName, String hid, String aliAccount, final JiuLiCallback<RebateAliAuth> userCallback, boolean... flag) {
        // As in the other request methods, a channel SDK ends the call with no callback, and block
        // stops it when no user id can be found.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        // An empty hid falls back to the cached one. For example, passing "" while currentHid is
        // "h1" sends "h1"; if neither hid flow has succeeded yet, the cached value is still null.
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        // The request is sent with the logged-in swUserId, not the userName parameter.
        ApiService.getInstance().fetchStatus(activity, swUserId, hid, aliAccount, new ResultListener<RebateAliAuth2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateAliAuth2 infoResult) {
                // Only the status and url fields are copied into the public result.
                RebateAliAuth result = new RebateAliAuth();
                result.setStatus(infoResult.getStatus());
                result.setUrl(infoResult.getUrl());
                if (userCallback != null) {
                    userCallback.onSuccess(result);
                }
            }
        }, calF);
    }

    /**
     * 查询支付宝授权状态
     */
    public void rebateAuthStatus(Activity activity, String userName, String hid, String openId, String time, String sign, String version, String channel, final JiuLiCallback<RebateAuthStatus> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps as rebateAliAuth before the
        // request is sent.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        // The caller's openId, time, sign, version and channel are forwarded as given; the user id
        // comes from swUserId.
        ApiService.getInstance().fetchBalance(activity, swUserId, hid, openId, time, sign, version, channel, new ResultListener<RebateAuthStatus2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateAuthStatus2 rebateAuthStatus2) {
                RebateAuthStatus result = new RebateAuthStatus();
                // The result carries only the aliuser field.
                result.setAliuser(rebateAuthStatus2.getAliUser());
                if (userCallback != null) {
                    userCallback.onSuccess(result);
                }
            }
        }, calF);
    }

    /**
     * 支付宝兑换
     */
    public void rebateExchangeAli(Activity activity, String aliAccount, String hid, String money, String alipayFl, String myAlipayFl, String gameAlipayFl, String time, String sign, String version, String channel, final JiuLiCallback<RebateExchange> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps as the other user-bound
        // requests.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        // The amount and the three alipay values are forwarded as given, together with the
        // logged-in user id and the resolved hid.
        ApiService.getInstance().fetchDetailInfo(activity, swUserId, hid, money, alipayFl, myAlipayFl, gameAlipayFl, time, sign, version, channel, new ResultListener<RebateExchange2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateExchange2 rebateExchange2) {
                // Four fields are copied; note that the getter getMoneySum maps to the setter
                // setMoneysum.
                RebateExchange result = new RebateExchange();
                result.setMoney(rebateExchange2.getMoney());
                result.setStatus(rebateExchange2.getStatus());
                result.setShow(rebateExchange2.getShow());
                result.setMoneysum(rebateExchange2.getMoneySum());
                if (userCallback != null) {
                    userCallback.onSuccess(result);
                }
            }
        }, calF);
    }

    /**
     * 支付宝抢兑
     */
    public void rebateExchangeGrabAli(Activity activity, String aliAuthInfo, String hid, String catch2, String catch3, String time, String sign, String version, String channel, final JiuLiCallback<RebateExchangeGrab> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps as the other user-bound
        // requests.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        // catch2 and catch3 are forwarded in that order after the user id and hid.
        ApiService.getInstance().fetchSettlement(activity, swUserId, hid, catch2, catch3, time, sign, version, channel, new ResultListener<RebateExchangeGrab2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateExchangeGrab2 result2) {
                // Only status and show are copied into the public result.
                RebateExchangeGrab result = new RebateExchangeGrab();
                result.setStatus(result2.getStatus());
                result.setShow(result2.getShow());
                if (userCallback != null) {
                    userCallback.onSuccess(result);
                }
            }
        }, calF);
    }

    /**
     * 获取提现记录
     */
    public void rebateExchangeLog(Activity activity, String aliAuthInfo, String hid, String time, String sign, final JiuLiCallback<RebateExchangeLog> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps; the request then carries
        // only the user id, hid, time and sign.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        ApiService.getInstance().fetchRecordList(activity, swUserId, hid, time, sign, new ResultListener<RebateExchangeLog2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateExchangeLog2 logInfo) {
                RebateExchangeLog log = new RebateExchangeLog();
                // Each log entry becomes a new RebateExchangeLog.ExchangeLog with amount,
                // datetime, status and desc, in source order. An empty source list gives an empty
                // result list.
                List<RebateExchangeLog.ExchangeLog> exchangeLogs = new ArrayList<>();
                List<RebateExchangeLog2.ExchangeLog> logList = logInfo.getExchangeLogList();
                for (int i = 0, len = logList.size(); i < len; i++) {
                    RebateExchangeLog2.ExchangeLog rebateExchangeLog = logList.get(i);
                    RebateExchangeLog.ExchangeLog info = new RebateExchangeLog.ExchangeLog();
                    info.setAmount(rebateExchangeLog.getAmount());
                    info.setDatetime(rebateExchangeLog.getDatetime());
                    info.setStatus(rebateExchangeLog.getStatus());
                    info.setDesc(rebateExchangeLog.getDesc());
                    exchangeLogs.add(info);
                }
                log.setExchangeLogList(exchangeLogs);
                if (userCallback != null) {
                    userCallback.onSuccess(log);
                }
            }
        }, calF);
    }

    /**
     * 获取返利初始化数据
     */
    public void rebateInit(Activity activity, String gameVersion, String playerLevel, final JiuLiCallback<RebateInit> userCallback, boolean... flag) {
        // Unlike most request methods, this one does not call block, so it runs even before a user
        // id is known.
        if(isChannelSdk()) return ;
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        // Without a cached hid, the method first fetches one with the flag forced to false.
        // HidInitCallback then caches the hid and makes the profile request with the caller's
        // calF. With a cached hid, the profile request is sent directly, and the currently cached
        // hid is not passed into it.
        if (TextUtils.isEmpty(currentHid)) {
            getHid(activity, new HidInitCallback(this, activity, playerLevel, userCallback, calF), false);
        } else {
            ApiService.getInstance().fetchUserProfile(activity, gameVersion, playerLevel, new ResultListener<RebateInit2>() {
                @Override
                public void onFail(ApiResult apiResult) {
                    if (userCallback != null) {
                        userCallback.onFail(getError(apiResult));
                    }
                }

                @Override
                public void onSuccess(RebateInit2 info2) {
                    RebateInit info = new RebateInit();
                    info.setContent(info2.getContent());
                    List<RebateInit.RebateType> rebateTypeList = new ArrayList<>();
                    List<RebateInit2.RebateType> typeList = info2.getRebateTypeList();
                    // The conversion is the same one InitCallback performs: each source type
                    // becomes a RebateInit.RebateType in the same order, and an empty list stays
                    // empty.
                    for (int i = 0, len = typeList.size(); i < len; i++) {
                        RebateInit2.RebateType rebateType = typeList.get(i);
                        RebateInit.RebateType rebateTypeResult = new RebateInit.RebateType();
                        rebateTypeResult.setTypeid(rebateType.getTypeId());
                        rebateTypeResult.setTypename(rebateType.getTypeName());
                        rebateTypeResult.setTypesort(rebateType.getTypeSort());
                        rebateTypeResult.setStore(rebateType.getStore());
                        rebateTypeResult.setTypetype(rebateType.getTypeType());
                        rebateTypeList.add(rebateTypeResult);
                    }
                    info.setRebateTypeList(rebateTypeList);
                    info.setContent(info2.getContent());
                    if (userCallback != null) {
                        userCallback.onSuccess(info);
                    }
                }
            }, calF);
        }
    }

    /**
     * 获取返利是否开放
     */
    public void rebateOpenState(Activity activity, String currentHid, String time, final JiuLiCallback<Boolean> userCallback, boolean... flag) {
        // Like rebateInit, this skips block. The currentHid parameter hides the field of the same
        // name, so the field can only be reached as this.currentHid.
        if(isChannelSdk()) return ;
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        // An empty hid argument starts the two-step flow: the hid is fetched with the flag forced
        // to false, then HidOpenStateCallback caches it and checks the open state with the
        // caller's calF.
        if (TextUtils.isEmpty(currentHid)) {
            getHid(activity, new HidOpenStateCallback(this, activity, time, userCallback, calF), false);
        } else {
            // A non-empty hid given by the caller replaces the cached one, so the hid-fallback
            // requests that follow use it too.
            this.currentHid = currentHid;
            ApiService.getInstance().checkHoliday(activity, currentHid, time, new ResultListener<Boolean>() {
                @Override
                public void onFail(ApiResult apiResult) {
                    if (userCallback != null) {
                        userCallback.onFail(getError(apiResult));
                    }
                }

                @Override
                public void onSuccess(Boolean integer) {
                    // The Boolean is passed through unchanged; despite the parameter name, it is
                    // not converted.
                    if (userCallback != null) {
                        userCallback.onSuccess(integer);
                    }
                }
            }, calF);
        }

    }

    /**
     * 领取返利
     */
    public void rebateReceive(Activity activity, String openid, String hid, String playerId, String typeId, String confId, String gameVersion, String time, String sign, final JiuLiCallback<RebateReceive> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps; the openid argument is not
        // sent, and swUserId is used instead.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        ApiService.getInstance().fetchConfig(activity, swUserId, hid, playerId, typeId, confId, gameVersion, time, sign, new ResultListener<RebateReceive2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateReceive2 data) {
                // The getter getRebateDesc maps to setRebatedesc, and getMoneyTotal and
                // getMoneySum map to their lowercase setters.
                RebateReceive rebateReceive = new RebateReceive();
                rebateReceive.setMoney(data.getMoney());
                rebateReceive.setRebatedesc(data.getRebateDesc());
                rebateReceive.setMoneytotal(data.getMoneyTotal());
                rebateReceive.setMoneysum(data.getMoneySum());
                if (userCallback != null) {
                    userCallback.onSuccess(rebateReceive);
                }
            }
        }, calF);
    }

    /**
     * 获取返利列表
     */
    public void rebateShow(Activity activity, String openid, String hid, String playerId, String time, String sign, final JiuLiCallback<RebateShow> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps as the other user-bound
        // requests.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        ApiService.getInstance().fetchOrderList(activity, swUserId, hid, playerId, time, sign, new ResultListener<RebateShow2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateShow2 rebateShow2) {
                // configNum and incomplete are copied before the list is rebuilt.
                RebateShow show = new RebateShow();
                show.setConfigNum(rebateShow2.getConfigNum());
                show.setIncomplete(rebateShow2.getIncomplete());
                List<RebateShow.RebateList> rebateList = new ArrayList<>();
                List<RebateShow2.RebateList> rebateList1 = rebateShow2.getRebateList();
                // Each source row becomes a new RebateShow.RebateList with nine fields, keeping
                // the order. getConfId maps to setConfid and getLimitAll to setLimitall.
                for (int i = 0, len = rebateList1.size(); i < len; i++) {
                    RebateShow2.RebateList rebateList2 = rebateList1.get(i);
                    RebateShow.RebateList rebateShowResult = new RebateShow.RebateList();
                    rebateShowResult.setAmount(rebateList2.getAmount());
                    rebateShowResult.setConfid(rebateList2.getConfId());
                    rebateShowResult.setDesc(rebateList2.getDesc());
                    rebateShowResult.setLimit(rebateList2.getLimit());
                    rebateShowResult.setStatus(rebateList2.getStatus());
                    rebateShowResult.setLimitall(rebateList2.getLimitAll());
                    rebateShowResult.setTimeout(rebateList2.getTimeout());
                    rebateShowResult.setTypeid(rebateList2.getTypeId());
                    rebateShowResult.setName(rebateList2.getName());
                    rebateList.add(rebateShowResult);
                }
                show.setRebateList(rebateList);
                if (userCallback != null) {
                    userCallback.onSuccess(show);
                }
            }
        }, calF);
    }

    /**
     * 获取商店列表
     */
    public void rebateStore(Activity activity, String openid, String hid, String level, String playerId, String rank, final JiuLiCallback<RebateStore> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps; level, playerId and rank
        // are forwarded as given.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        ApiService.getInstance().fetchTaskList(activity, swUserId, hid, level, playerId, rank, new ResultListener<RebateStore2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateStore2 rebateStore2) {
                // The open and close times and the store status are copied before the item list is
                // rebuilt.
                RebateStore rebateStore = new RebateStore();
                rebateStore.setClosetime(rebateStore2.getCloseTime());
                rebateStore.setOpentime(rebateStore2.getOpenTime());
                rebateStore.setStorestatus(rebateStore2.getStoreStatus());
                List<RebateStore.Storelist> storelist1 = new ArrayList<>();
                List<RebateStore2.StoreItem> storeItemList = rebateStore2.getStoreList();
                // Each StoreItem becomes a new RebateStore.Storelist with ten fields, in source
                // order, and the list is stored through setStorelists.
                for (int i = 0, len = storeItemList.size(); i < len; i++) {
                    RebateStore2.StoreItem storeItem = storeItemList.get(i);
                    RebateStore.Storelist storelist = new RebateStore.Storelist();
                    storelist.setLevel(storeItem.getLevel());
                    storelist.setName(storeItem.getName());
                    storelist.setStatus(storeItem.getStatus());
                    storelist.setOnce(storeItem.getOnce());
                    storelist.setStoreid(storeItem.getStoreId());
                    storelist.setTimes(storeItem.getTimes());
                    storelist.setCost(storeItem.getCost());
                    storelist.setImg(storeItem.getImg());
                    storelist.setType(storeItem.getType());
                    storelist.setDesc(storeItem.getDesc());
                    storelist1.add(storelist);
                }
                rebateStore.setStorelists(storelist1);
                if (userCallback != null) {
                    userCallback.onSuccess(rebateStore);
                }
            }
        }, calF);
    }

    /**
     * 获取礼包码列表
     */
    public void rebateStoreCode(Activity activity, String openid, String hid, String time, String sign, final JiuLiCallback<RebateStoreCode> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps as the other user-bound
        // requests.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        ApiService.getInstance().fetchRankList(activity, swUserId, hid, time, sign, new ResultListener<RebateStoreCode2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateStoreCode2 storeCode2) {
                RebateStoreCode storeCode = new RebateStoreCode();
                List<RebateStoreCode.GiftList> giftLists = new ArrayList<>();
                List<RebateStoreCode2.GiftList> giftList2s = storeCode2.getGifts();
                // Each gift becomes a new RebateStoreCode.GiftList holding the code, datetime and
                // name, in source order.
                for (int i = 0, len = giftList2s.size(); i < len; i++) {
                    RebateStoreCode2.GiftList giftList2 = giftList2s.get(i);
                    RebateStoreCode.GiftList giftList = new RebateStoreCode.GiftList();
                    giftList.setCode(giftList2.getCode());
                    giftList.setDatetime(giftList2.getDatetime());
                    giftList.setName(giftList2.getName());
                    giftLists.add(giftList);
                }
                storeCode.setGiftLists(giftLists);
                if (userCallback != null) {
                    userCallback.onSuccess(storeCode);
                }
            }
        }, calF);
    }

    /**
     * 商店领取
     */
    public void rebateStoreReceive(Activity activity, String openid, String hid, String playerId, String rank, String typeId, String time, String min, String channel, final JiuLiCallback<RebateStoreReceive> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps; the min and channel values
        // are forwarded after the time.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        ApiService.getInstance().fetchNotice(activity, swUserId, hid, playerId, rank, typeId, time, min, channel, new ResultListener<RebateStoreReceive2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateStoreReceive2 storeReceive2) {
                // Only the code, status and money fields are copied into the public result.
                RebateStoreReceive storeReceive = new RebateStoreReceive();
                storeReceive.setCode(storeReceive2.getCode());
                storeReceive.setStatus(storeReceive2.getStatus());
                storeReceive.setMoney(storeReceive2.getMoney());
                if (userCallback != null) {
                    userCallback.onSuccess(storeReceive);
                }
            }
        }, calF);
    }

    /**
     * 获取返利用户信息
     */
    public void rebateUser(Activity activity, String openid, String hid, String sign, String channel, String alipayFl, String myAlipayFl, String gameAlipayFl, final JiuLiCallback<RebateUser> userCallback, boolean... flag) {
        // Goes through the same channel, login and hid-fallback steps; sign, channel and the three
        // alipay values are forwarded as given.
        if(isChannelSdk()) return ;
        if (block(activity)) {
            return;
        }
        if (TextUtils.isEmpty(hid)) {
            hid = currentHid;
        }
        boolean calF = true;
        if (flag.length > 0) {
            calF = flag[0];
        }
        ApiService.getInstance().fetchBonusList(activity, swUserId, hid, sign, channel, alipayFl, myAlipayFl, gameAlipayFl, new ResultListener<RebateUser2>() {
            @Override
            public void onFail(ApiResult apiResult) {
                if (userCallback != null) {
                    userCallback.onFail(getError(apiResult));
                }
            }

            @Override
            public void onSuccess(RebateUser2 rebateUser2) {
                // The scalar fields are copied first; the two lists are rebuilt below.
                RebateUser rebateUser = new RebateUser();
                rebateUser.setAliuser(rebateUser2.getAliUser());
                rebateUser.setCangetmoney(rebateUser2.getCanGetMoney());
                rebateUser.setTimeout(rebateUser2.getTimeout());
                List<RebateUser.MoneyList> moneyLists = new ArrayList<>();
                List<RebateUser2.MoneyList> moneyList2s = rebateUser2.getAllMoneyList();
                // The flat money list becomes RebateUser.MoneyList entries holding money and type
                // id, in source order.
                for (int i = 0, len = moneyList2s.size(); i < len; i++) {
                    RebateUser2.MoneyList moneyList2 = moneyList2s.get(i);
                    RebateUser.MoneyList moneyList = new RebateUser.MoneyList();
                    moneyList.setMoney(moneyList2.getMoney());
                    moneyList.setTypeid(moneyList2.getTypeId());
                    moneyLists.add(moneyList);
                }
                rebateUser.setAllMoneyList(moneyLists);
                List<BonusAllList> bonusAllLists = new ArrayList<>();
                List<BonusAllList2> bonusAllList2s = rebateUser2.getAllBonusList();
                // The grouped list is rebuilt in two levels. For each group, the inner loop copies
                // every bonus entry, and then the group's type id and name are set. For example,
                // two source groups with 3 and 1 bonus entries give two BonusAllList objects,
                // holding 3 and 1 RebateUser.BonusList entries.
                for (int i = 0, len = bonusAllList2s.size(); i < len; i++) {
                    BonusAllList2 bonusAllList2 = bonusAllList2s.get(i);
                    List<RebateUser2.BonusList> bonusList2s = bonusAllList2.getBonusAllLists();
                    BonusAllList bonusAllList = new BonusAllList();
                    List<RebateUser.BonusList> bonusLists = new ArrayList<>();
                    for (int j = 0, len1 = bonusList2s.size(); j < len1; j++) {
                        RebateUser2.BonusList bonusList2 = bonusList2s.get(j);
                        RebateUser.BonusList bonusList = new RebateUser.BonusList();
                        bonusList.setBonus(bonusList2.getBonus());
                        bonusList.setDesc(bonusList2.getDesc());
                        bonusList.setLevel(bonusList2.getLevel());
                        bonusList.setOnce(bonusList2.getOnce());
                        bonusList.setStatus(bonusList2.getStatus());
                        bonusList.setMoney(bonusList2.getMoney());
                        bonusList.setTimes(bonusList2.getTimes());
                        bonusLists.add(bonusList);
                    }
                    bonusAllList.setBonusAllLists(bonusLists);
                    bonusAllList.setTypeid(bonusAllList2.getTypeId());
                    bonusAllList.setTypename(bonusAllList2.getTypeName());
                    bonusAllLists.add(bonusAllList);
                }
                rebateUser.setAllBonusList(bonusAllLists);
                if (userCallback != null) {
                    userCallback.onSuccess(rebateUser);
                }
            }
        }, calF);
    }

}
