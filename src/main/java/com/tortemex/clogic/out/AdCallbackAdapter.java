/*
 * Because every body here is empty, a subclass that leaves out an override loses that event
 * without any log or error.
 */
package com.tortemex.clogic.out;

/**
 * An IAdCallback that ignores every event; subclasses override the ones they need.
 */
public class AdCallbackAdapter implements IAdCallback {
    @Override
    public void onAdLoaded(String placementId) {
    }

    @Override
    public void onAdPlayStart(String placementId) {
    }

    @Override
    public void onAdPlayEnd(String placementId) {
    }

    @Override
    public void onAdReward(String placementId) {
    }

    @Override
    public void onAdClosed(String placementId) {
    }

    @Override
    public void onAdClicked(String placementId) {
    }

    /**
     * reason is ignored as well; a subclass that needs the failure text must override this.
     */
    @Override
    public void onAdFailed(String placementId, String reason) {
    }
}
