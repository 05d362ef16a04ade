/*
 * Handles the server's reply to an order-status query that SdkState.reportOrder sends. The reply
 * is parsed into a PayStatusInfo. On status 2 it schedules each delayed money report on SdkState's
 * main handler and deletes the stored order. It also records the pay channel, passes price and pay
 * time to CpsManager and, unless SdkState is disabled, calls the game callback's onSuccess. Any
 * other status schedules one ReportRetryTask five minutes later on a first query, and on a retry
 * query it only deletes the stored order.
 */
package com.tortemex.miaole.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.clogic.in.helper.marketad.ActivityLifecycleListener;
import com.tortemex.clogic.in.helper.plugin.cps.CpsManager;
import com.tortemex.clogic.in.helper.room.JiuLiDataBaseHolder;
import com.tortemex.clogic.in.helper.room.PayEntity;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.paystatus.PayStatusInfo;
import com.tortemex.miaole.paystatus.ReportDelayInfo;

import java.util.List;

class ReportCallback implements ICallback<String> {

    final SdkState sdkState;

    final String orderId;

    /**
     * True when this query was started by a ReportRetryTask; it stops a further retry from being
     * scheduled.
     */
    final boolean isRetry;

    ReportCallback(SdkState sdkState, String oid, boolean retry) {
        this.sdkState = sdkState;
        orderId = oid;
        isRetry = retry;
    }

    @Override
    public void onPositive(String s) {
        // Gson returns null for null or empty input, and that case ends handling with no retry and
        // no callback.
        PayStatusInfo info = NetworkApi.gson.fromJson(s, PayStatusInfo.class);
        if (info == null) {
            return;
        }
        // Status 2 is the only value that counts as paid; every other value goes to the retry
        // branch below.
        if (info.getStatus() == 2) {
            // The stored row is read before any deletion so that its price can stand in when the
            // server sends none.
            PayEntity payEntity = JiuLiDataBaseHolder.getInstance().getDao().findByOrderId(orderId);
            if (payEntity != null) {
                String price = info.getPrice();

                List<ReportDelayInfo> reports = info.getReports();
                if (reports != null && reports.size() > 0) {
                    for (int k = 0; k < reports.size(); k++) {
                        final ReportDelayInfo delayInfo = reports.get(k);
                        if (delayInfo != null) {
                            // Each report is posted on its own, delay seconds times 1000 ms from
                            // now; a delay of 3 runs 3000 ms later.
                            sdkState.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String money = delayInfo.getMoney();
                                    // Money is cut at the first dot, so "12.50" becomes "12"
                                    // before it is passed on.
                                    if (money.contains(".")) {
                                        money = money.substring(0, money.indexOf("."));
                                    }
                                    // The static listener may be null, and then this report is
                                    // dropped.
                                    ActivityLifecycleListener commonAdApi = JiuLiApplication.commonAdApi;
                                    if (commonAdApi != null) {
                                        commonAdApi.onUserChanged(money);
                                    }
                                }
                            }, delayInfo.getDelay() * 1000L);
                        }
                    }
                } else {
                    Log.i("sdk-test", "report is empty");
                    SdkLog.debug("report is empty");
                }

                // The row is deleted before the CPS report, so the price fallback below has to use
                // the entity already loaded in memory.
                sdkState.deleteOrderFromDb(orderId);
                sdkState.payInfo.setChannel(info.getPayType());
                String payTime = info.getPayTime();
                // Server price wins; an empty or null one falls back to the stored entity's price,
                // and then "6.00" is cut to "6" below.
                if (TextUtils.isEmpty(price)) {
                    price = payEntity.getPrice();
                }
                if (price.contains(".")) {
                    price = price.substring(0, price.indexOf("."));
                }
                CpsManager.getInstance().report(sdkState.payInfo.getContext(), sdkState.payInfo, orderId, price, payTime);
            }
            // Runs whether or not a row was found; deleteOrderFromDb does nothing when the order
            // is no longer stored.
            sdkState.deleteOrderFromDb(orderId);
            // disabled is set by setUser(null), so no success callback reaches the game after
            // logout.
            if (sdkState.disabled) {
                return;
            }
            if (sdkState.callback != null) {
                sdkState.callback.onSuccess(null);
            }
        } else {
            // A second unpaid reply drops the order for good, and no callback is made whether
            // disabled or not.
            if (isRetry) {
                sdkState.deleteOrderFromDb(orderId);
                if (sdkState.disabled) {
                    return;
                }
            } else {
                // 5 * 60 * 1000 = 300000 ms, and the task reuses this callback's SdkState and
                // order id.
                sdkState.mainHandler.postDelayed(new ReportRetryTask(this), 5 * 60 * 1000);
            }
        }

    }

    @Override
    public void onNegative(Bundle bundle) {
        // A failed request shows the errorMessage from the bundle as a toast; no retry is
        // scheduled and the stored order is kept.
        if (sdkState.payInfo.getContext() != null && bundle != null) {
            ToastUtil.show(sdkState.payInfo.getContext(), bundle.getString("errorMessage"));
        }
    }
}
