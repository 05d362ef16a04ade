/*
 * Wraps each rebate back-end call in a method that builds a request object, hands it to
 * ApiRequest.request with an anonymous ResultCallback, and turns the reply into a model for the
 * caller's ResultListener. A successful body is parsed with ApiRequest.gson. Several models carry
 * nested lists as JSON text, which a second Gson pass turns into typed lists. A server error
 * bundle, or any exception while parsing, becomes an ApiResult through toResult. The shared
 * singleton keeps the partner id in hid: most calls use it in place of an empty userId, and
 * fetchUserProfile and checkHoliday first fetch and store it when given no hostId.
 */
package com.tortemex.miaole.event;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.callback3.ResultCallback;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.http2.ApiRequest;
import com.tortemex.miaole.listener.ResultListener;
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
import com.tortemex.miaole.rebate2.RebateParamsRequest;
import com.tortemex.miaole.rebate3.AliAuthRequest;
import com.tortemex.miaole.rebate3.AuthStatusRequest;
import com.tortemex.miaole.rebate3.ExchangeAliRequest;
import com.tortemex.miaole.rebate3.ExchangeConfGrabAliRequest;
import com.tortemex.miaole.rebate3.ExchangeLogRequest;
import com.tortemex.miaole.rebate3.InitRequest;
import com.tortemex.miaole.rebate3.RebateStoreReceiveRequest;
import com.tortemex.miaole.rebate3.RebateStoreRequest;
import com.tortemex.miaole.rebate3.RebateUserRequest;
import com.tortemex.miaole.rebate3.ReceiveRequest;
import com.tortemex.miaole.rebate3.ShowRequest;
import com.tortemex.miaole.rebate3.StatusRequest;
import com.tortemex.miaole.rebate3.StoreCodeRequest;
import com.tortemex.miaole.result.ApiResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务请求接口类
 */
public class ApiService {
    /**
     * Partner id, stored by TokenCallback or HidCallback through setHid after fetchHid returns it;
     * the fetch methods use it in place of an empty userId, so until it is set that fallback is
     * null.
     */
    public String hid;
    /**
     * Fallback id for getOpenId when SdkState holds no user; nothing in this class assigns it.
     */
    public String openId;

    /**
     * Single shared service created by getInstance, so the hid stored on it is seen by every
     * caller that goes through getInstance.
     */
    public static ApiService instance;

    /**
     * Creates the instance on the first call. The second null check inside the class lock stops
     * two threads that both saw null from building two services.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            synchronized (ApiService.class) {
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    /**
     * 供回调类使用的结果转换
     */
    public static ApiResult createResult(ApiService apiService, Bundle bundle) {
        // Gives the callback classes in this package, which run outside ApiService, access to the
        // private toResult conversion.
        return apiService.toResult(bundle);
    }

    /**
     * Stores the partner id on the given service and returns it unchanged; the callback classes
     * use this and getHid to share one hid with the fetch methods.
     */
    public static String setHid(ApiService apiService, String hid) {
        apiService.hid = hid;
        return hid;
    }

    public static String getHid(ApiService apiService) {
        return apiService.hid;
    }

    /**
     * Returns the current user's id when SdkState has a user, otherwise the openId field.
     */
    public String getOpenId() {
        // The logged-in user's id: the login flow keeps the user on SdkState.
        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
        return user != null ? user.getUserId() : openId;
    }

    /**
     * Builds the failure result handed to every listener's onFailure. A server error bundle is
     * copied. A null bundle, which callers pass when a success body cannot be parsed, gets code
     * -1000.
     */
    private ApiResult toResult(Bundle bundle) {
        ApiResult result = new ApiResult();
        if (bundle != null) {
            try {
                // A bundle with no code entry gives -1, and one with no errorMessage gives an
                // empty message, so a partly filled bundle still yields a result.
                result.setCode(bundle.getInt("code", -1));
                result.setErrorMessage(bundle.getString("errorMessage", ""));
            } catch (Exception e) {
                // Any exception while reading the bundle also maps to -1000, with a fixed message
                // other than the one used for a null bundle.
                result.setCode(-1000);
                result.setErrorMessage("\u672a\u77e5\u5f02\u5e381");
            }
        } else {
            result.setCode(-1000);
            result.setErrorMessage("\u672a\u77e5\u5f02\u5e382");
        }
        return result;
    }

    /**
     * 查询充值奖励查询信息列表
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param areaId   合作渠道的用户所在的大区id
     * @param areaName 合作渠道的用户所在的大区名称
     * @param serverId 合作渠道的用户所在的服务器id
     * @param roleId   合作渠道的用户在游戏里面角色的id
     * @param roleName 合作渠道的用户在游戏里面角色的名称
     * @param roleLv   合作渠道的用户在游戏里面角色的等级
     * @param crycal   合作渠道的用户的充值金额（单位元）
     * @param attach   合作渠道查询请求时附带信息（建议Json格式）
     */
    public void fetchDetailInfo(Activity activity, String hostId, String userId, String areaId, String areaName, String serverId,
                                String roleId, String roleName, String roleLv, String crycal, String attach,
                                ResultListener<RebateExchange2> listener, boolean... loading) {
        // An empty or null userId is replaced by the stored hid, which is null until setHid has
        // run; most fetch methods below open with the same rule.
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        // The optional trailing flag defaults to true, so calling with no flag equals passing
        // true, and only the first element is read; it is forwarded to ApiRequest.request as the
        // loading flag.
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // Returns at once. The answer arrives later through onPositive with the raw body or
        // through onNegative with an error bundle, and the listener hears of it only through
        // these.
        ApiRequest.request(new ExchangeAliRequest(activity, hostId, userId, areaId, areaName, serverId, roleId, roleName, roleLv, crycal, attach), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateExchange2 result;
                try {
                    // The whole body maps onto RebateExchange2; a malformed body throws and lands
                    // in the catch, which reports code -1000.
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateExchange2.class);
                    // onSuccess runs inside the try, so an exception thrown by the listener itself
                    // is also caught and followed by an onFailure call.
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                // With a null listener the call is fire-and-forget: both the result and the error
                // are dropped.
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 元宝交易所结算
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param areaId   合作渠道的用户所在的大区id
     * @param areaName 合作渠道的用户所在的大区名称
     * @param serverId 合作渠道的用户所在的服务器id
     * @param roleId   合作渠道的用户在游戏里面角色的id
     * @param roleName 合作渠道的用户在游戏里面角色的名称
     * @param confId   订单id
     */
    public void fetchSettlement(Activity activity, String hostId, String userId, String areaId, String areaName, String serverId,
                                String roleId, String roleName, String confId,
                                ResultListener<RebateExchangeGrab2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // Same flow as fetchDetailInfo, with the order id confId in place of level, amount and
        // attach, parsed into RebateExchangeGrab2.
        ApiRequest.request(new ExchangeConfGrabAliRequest(activity, hostId, userId, areaId, areaName, serverId, roleId, roleName, confId), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateExchangeGrab2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateExchangeGrab2.class);
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 查询兑换记录
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param regionId 合作渠道的用户所在大区id
     * @param serverId 合作渠道的用户所在的服务器id
     */
    public void fetchRecordList(Activity activity, String hostId, String userId, String regionId, String serverId,
                                ResultListener<RebateExchangeLog2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // The request carries only host, user, region and server, with regionId in the place
        // areaId has in the calls above.
        ApiRequest.request(new ExchangeLogRequest(activity, hostId, userId, regionId, serverId), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateExchangeLog2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateExchangeLog2.class);
                    // The anonymous TypeToken subclass keeps List<ExchangeLog> available at
                    // runtime, which Gson needs to build the right element type.
                    Type type = new TypeToken<List<RebateExchangeLog2.ExchangeLog>>() {
                    }.getType();
                    // exchangeLog arrives as JSON text inside the first object, so it is parsed a
                    // second time and the list is set on the same result. If this second parse
                    // throws, the listener gets onFailure even though the body itself was valid.
                    result.setExchangeLogList(com.tortemex.miaole.http2.ApiRequest.gson.fromJson(result.getExchangeLog(), type));
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 获取用户信息列表
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     */
    public void fetchUserProfile(Activity activity, String hostId, String userId, ResultListener<RebateInit2> listener, boolean... loading) {
        // Unlike most fetch methods, this one never swaps an empty userId for hid; userId is sent
        // as given on both paths.
        boolean x;
        if (loading.length > 0)
            x = loading[0];
        else
            x = true;
        // With no hostId the call runs in steps: fetchHid gets the partner id, TokenCallback
        // stores it and sends InitRequest, and ProfileCallback parses the reply the same way as
        // the inline callback below.
        if (TextUtils.isEmpty(hostId)) {
            // The hid request runs with loading false, and the caller's flag x is passed on to the
            // InitRequest, so it applies only to the second step. The hid is fetched again on
            // every call with an empty hostId, even when one is already stored.
            fetchHid(activity, new TokenCallback(this, activity, hostId, userId, listener, x), false);
            return;
        }
        ApiRequest.request(new InitRequest(activity, hostId, userId), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateInit2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateInit2.class);
                    Type type = new TypeToken<List<RebateInit2.RebateType>>() {
                    }.getType();
                    // rebateType is nested JSON text, decoded into the typed list in a second pass
                    // before the listener is told.
                    result.setRebateTypeList(com.tortemex.miaole.http2.ApiRequest.gson.fromJson(result.getRebateType(), type));
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, x);
    }

    /**
     * 判断节假日
     */
    public void checkHoliday(Activity activity, String hostId, String userId, ResultListener<Boolean> listener, boolean... loading) {
        boolean x;
        if (loading.length > 0)
            x = loading[0];
        else
            x = true;
        // Same stepwise path as fetchUserProfile, through HidCallback and HolidayCallback, but
        // here the caller's flag x goes to the hid request, and the StatusRequest that follows
        // runs with false.
        if (TextUtils.isEmpty(hostId)) {
            fetchHid(activity, new HidCallback(this, activity, userId, listener), x);
            return;
        }
        ApiRequest.request(new StatusRequest(activity, hostId, userId), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                String hs = "0";
                try {
                    // optString turns any value into text, so both "1" and the number 1 give "1"
                    // and therefore true. A missing key falls back to "0", and any value other
                    // than "1" gives false.
                    hs = new JSONObject(s).optString("holidayStatus", "0");
                    if (listener != null)
                        listener.onSuccess("1".equals(hs));
                } catch (JSONException e) {
                    // A body that is not a JSON object is reported as onSuccess(false), not as a
                    // failure; only an error bundle reaches onFailure.
                    e.printStackTrace();
                    if (listener != null)
                        listener.onSuccess(false);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, x);
    }

    /**
     * 查询授权与请求
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param regionId 合作渠道的用户所在大区id
     */
    public void fetchStatus(Activity activity, String hostId, String userId, String regionId,
                            ResultListener<RebateAliAuth2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // Sends the auth query with the hid-filled userId; the reply maps straight onto
        // RebateAliAuth2 with no nested list.
        ApiRequest.request(new AliAuthRequest(activity, hostId, userId, regionId), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateAliAuth2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateAliAuth2.class);
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 查询奖励信息
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param regionId 合作渠道的用户所在大区id
     * @param serverId 合作渠道的用户所在的服务器id
     */
    public void fetchRankList(Activity activity, String hostId, String userId, String regionId, String serverId,
                              ResultListener<RebateStoreCode2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        ApiRequest.request(new StoreCodeRequest(activity, hostId, userId, regionId, serverId), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateStoreCode2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateStoreCode2.class);
                    Type type = new TypeToken<List<RebateStoreCode2.GiftList>>() {
                    }.getType();
                    // The gift list comes as text in giftListText and is decoded into GiftList
                    // items before the listener sees the result.
                    result.setGifts(com.tortemex.miaole.http2.ApiRequest.gson.fromJson(result.getGiftListText(), type));
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 查询通知奖励信息
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param areaId   合作渠道的用户所在大区id
     * @param serverId 合作渠道的用户所在的服务器id
     * @param roleName 合作渠道的用户在游戏里面角色的名称
     * @param roleId   渠道的用户在游戏里面角色的id
     * @param crycal   充值金额
     * @param crycalId 充值订单id
     */
    public void fetchNotice(Activity activity, String hostId, String userId, String areaId, String serverId,
                            String roleName, String roleId, String crycal, String crycalId,
                            ResultListener<RebateStoreReceive2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // Sends the recharge amount crycal and its order id crycalId together with the role; the
        // reply maps straight onto RebateStoreReceive2.
        ApiRequest.request(new RebateStoreReceiveRequest(activity, hostId, userId, areaId, serverId,
                roleName, roleId, crycal, crycalId), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateStoreReceive2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateStoreReceive2.class);
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 请求渠道用户对应的信息
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param regionId 合作渠道的用户所在大区id
     * @param serverId 合作渠道的用户所在的服务器id
     * @param roleId   渠道的用户在游戏里面角色的id
     * @param roleName 渠道的用户在游戏里面角色的昵称
     * @param time     日期时间戳
     */
    public void fetchBonusList(Activity activity, String hostId, String userId, String regionId, String serverId,
                               String roleId, String roleName, String time, ResultListener<RebateUser2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        ApiRequest.request(new RebateUserRequest(activity, hostId, userId, regionId, serverId, roleId, roleName, time), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateUser2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateUser2.class);

                    // The reply holds two nested text fields. The money list is decoded with Gson
                    // as in the other methods, while the bonus list below is walked by hand.
                    Type type = new TypeToken<List<RebateUser2.MoneyList>>() {
                    }.getType();
                    result.setAllMoneyList(com.tortemex.miaole.http2.ApiRequest.gson.fromJson(result.getMoneyListText(), type));

                    String bonusAllListText = result.getBonusAllListText();
                    // bonusAllListText must be a JSON array; anything else throws JSONException,
                    // and the listener gets onFailure with code -1000.
                    JSONArray jsonArray = new JSONArray(bonusAllListText);
                    List<BonusAllList2> allList = new ArrayList<>();
                    for (int i = 0, n = jsonArray.length(); i < n; i++) {
                        BonusAllList2 bonusAllList = new BonusAllList2();
                        // Each element must be a JSON object; any other element type fails the
                        // cast with ClassCastException, which the same catch reports.
                        JSONObject o = (JSONObject) jsonArray.get(i);
                        // A missing typeid or typename gives an empty string, since optString
                        // falls back instead of throwing.
                        bonusAllList.setTypeId(o.optString("typeid"));
                        bonusAllList.setTypeName(o.optString("typename"));
                        // optString returns the text of whatever is stored, so bonuslist works
                        // both as a string holding an array and as an inline array written back
                        // out as text. For example
                        // {"typeid":"2","typename":"a","bonuslist":[{...}]} yields one
                        // BonusAllList2 with typeId "2" and the decoded bonus items.
                        String bonusList = o.optString("bonuslist");
                        Type type2 = new TypeToken<List<RebateUser2.BonusList>>() {
                        }.getType();
                        bonusAllList.setBonusAllLists(com.tortemex.miaole.http2.ApiRequest.gson.fromJson(bonusList, type2));
                        allList.add(bonusAllList);
                    }
                    // The groups keep the array's order. The list is set only after every element
                    // has parsed, so a failure on any element leaves the listener with onFailure
                    // alone.
                    result.setAllBonusList(allList);

                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 通知游戏方更层
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param regionId 合作渠道的用户所在大区id
     * @param serverId 合作渠道的用户所在的服务器id
     * @param roleId   渠道的用户在游戏里面角色的id
     * @param roleName 渠道的用户在游戏里面角色的昵称
     * @param roleLv   渠道的用户在游戏里面角色的等级
     * @param grading  游戏的更层（只需要将主线章节转换成整数即可）
     */
    public void fetchConfig(Activity activity, String hostId, String userId, String regionId, String serverId,
                            String roleId, String roleName, String roleLv, String grading,
                            ResultListener<RebateReceive2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // Forwards role level and grading with the role; the reply maps straight onto
        // RebateReceive2 with no nested list.
        ApiRequest.request(new ReceiveRequest(activity, hostId, userId, regionId, serverId, roleId, roleName, roleLv, grading), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateReceive2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateReceive2.class);
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 查询兑换元宝余额
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param regionId 合作渠道的用户所在大区id
     * @param serverId 合作渠道的用户所在的服务器id
     * @param roleId   渠道的用户在游戏里面角色的id
     * @param roleName 渠道的用户在游戏里面角色的昵称
     * @param time     日期时间戳
     */
    public void fetchBalance(Activity activity, String hostId, String userId, String regionId, String serverId,
                             String roleId, String roleName, String time,
                             ResultListener<RebateAuthStatus2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // Sends the same fields as fetchBonusList, but the reply maps straight onto
        // RebateAuthStatus2 with no nested lists.
        ApiRequest.request(new AuthStatusRequest(activity, hostId, userId, regionId, serverId, roleId, roleName, time), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateAuthStatus2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateAuthStatus2.class);
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 查询错帐订单
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param regionId 合作渠道的用户所在大区id
     * @param serverId 合作渠道的用户所在的服务器id
     * @param type     类型
     */
    public void fetchOrderList(Activity activity, String hostId, String userId, String regionId, String serverId,
                               String type,
                               ResultListener<RebateShow2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // The String parameter type is sent as the request's type field.
        ApiRequest.request(new ShowRequest(activity, hostId, userId, regionId, serverId, type), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateShow2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateShow2.class);
                    // Inside onPositive this local Type named type hides the method's String
                    // parameter type, so any use of type below refers to the Gson type.
                    Type type = new TypeToken<List<RebateShow2.RebateList>>() {
                    }.getType();
                    result.setRebateList(com.tortemex.miaole.http2.ApiRequest.gson.fromJson(result.getRebateListText(), type));
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 获取合作渠道ID
     *
     * @param activity activity
     */
    public void fetchHid(Activity activity, ResultListener<String> listener, boolean... loading) {
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        // RebateParamsRequest takes only the activity. fetchHid itself does not store the id; that
        // is left to the listener, as TokenCallback and HidCallback do through setHid.
        ApiRequest.request(new RebateParamsRequest(activity), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                try {
                    // A body without hid yields an empty string, which is passed to onSuccess as
                    // is. The callbacks store and send it without a check, so the chain does not
                    // loop back to fetch it again.
                    String hidx = new JSONObject(s).optString("hid", "");
                    if (listener != null)
                        listener.onSuccess(hidx);
                } catch (JSONException e) {
                    // Only JSONException is caught, so unlike the Gson-based methods, an exception
                    // thrown from the listener's onSuccess is not turned into onFailure.
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }

    /**
     * 请求冲返列表
     *
     * @param activity activity
     * @param hostId   合作渠道id
     * @param userId   合作渠道的用户id
     * @param regionId 合作渠道的用户所在大区id
     * @param serverId 合作渠道的用户所在的服务器id
     * @param time     日期时间戳
     */
    public void fetchTaskList(Activity activity, String hostId, String userId, String regionId, String serverId,
                              String time,
                              ResultListener<RebateStore2> listener, boolean... loading) {
        userId = TextUtils.isEmpty(userId) ? hid : userId;
        boolean isLoading = loading.length > 0 ? loading[0] : true;
        ApiRequest.request(new RebateStoreRequest(activity, hostId, userId, regionId, serverId, time), new ResultCallback<String>() {
            @Override
            public void onPositive(String s) {
                RebateStore2 result;
                try {
                    result = com.tortemex.miaole.http2.ApiRequest.gson.fromJson(s, RebateStore2.class);
                    Type type = new TypeToken<List<RebateStore2.StoreItem>>() {
                    }.getType();
                    // storeListText is decoded into StoreItem entries; the same hid fallback and
                    // loading default as in the other fetch methods apply.
                    result.setStoreList(com.tortemex.miaole.http2.ApiRequest.gson.fromJson(result.getStoreListText(), type));
                    if (listener != null)
                        listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure(toResult(null));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                if (listener != null)
                    listener.onFailure(toResult(bundle));
            }
        }, isLoading);
    }
}
