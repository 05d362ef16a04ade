// Stand-in for QuickSDK's billing API (third-party sign-in/billing SDK, not in this project).
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Nothing is ever charged: pay answers onFailed unless a test has called setPaid(true).
 */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    private static boolean paid;
    private final List<String> payments = new ArrayList<>();

    public static Payment getInstance() {
        return INSTANCE;
    }

    /**
     * Used only by tests, to make the following pay calls succeed.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        final boolean success = paid;
        payments.add(orderInfo.getCpOrderID());
        final String sdkOrderId = UUID.randomUUID().toString().replace("-", "");
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().payNotifier == null) {
                    return;
                }
                if (success) {
                    QuickSDK.getInstance().payNotifier.onSuccess(sdkOrderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else {
                    QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "not paid", "");
                }
            }
        });
    }

    /**
     * The cp order ids of the payments asked for so far, for tests to read.
     */
    public List<String> getPayments() {
        return payments;
    }
}
