/*
 * Queries the callback's order again through SdkState.reportOrder with retry set, so a second
 * unpaid reply drops the order.
 */
package com.tortemex.miaole.common;

class ReportRetryTask implements Runnable {

    final ReportCallback reportCallback;

    ReportRetryTask(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    @Override
    public void run() {
        reportCallback.sdkState.reportOrder(reportCallback.orderId, true);
    }
}
