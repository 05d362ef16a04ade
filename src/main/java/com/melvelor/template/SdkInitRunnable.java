/*
 * Starts channel SDK init with the product code and key read from manifest metadata by
 * getMetadataByName, which drops the first character of each value.
 */
package com.melvelor.template;

import com.quicksdk.Sdk;

class SdkInitRunnable implements Runnable {
    final NotifierSetupRunnable owner;

    SdkInitRunnable(NotifierSetupRunnable setupRunnable) {
        owner = setupRunnable;
    }

    @Override
    public void run() {
        Sdk.getInstance().init(owner.activity, MelveLorSdk.getMetadataByName(owner.activity, "JL_ProductCode"), MelveLorSdk.getMetadataByName(owner.activity, "JL_ProductKey"));
    }

}
