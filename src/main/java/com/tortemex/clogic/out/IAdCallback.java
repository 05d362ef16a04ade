package com.tortemex.clogic.out;

/**
 * Rewarded-video events handed to the game, each with the placement id.
 */
public interface IAdCallback {
    void onAdLoaded(String placementId);

    void onAdPlayStart(String placementId);

    void onAdPlayEnd(String placementId);

    void onAdReward(String placementId);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);

    void onAdFailed(String placementId, String reason);
}
