/*
 * Logs init success, then passes a null result to the game's init callback on the UI thread where
 * InitNotifierImpl posted it.
 */
package com.melvelor.template;

class InitSuccessRunnable implements Runnable {
    final InitNotifierImpl owner;

    InitSuccessRunnable(InitNotifierImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.sdk.printStr("初始化成功 ==== ");
        owner.owner.sdk.initCallback.onPositive(null);
    }
}
