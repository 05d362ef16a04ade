/*
 * Forwards the open-state result from the two-step rebateOpenState flow to the caller's callback.
 * It reads the SDK and the callback from its owning HidOpenStateCallback and converts failures
 * through the SDK's getError.
 */
package com.tortemex.cbase;

import com.tortemex.miaole.listener.ResultListener;
import com.tortemex.miaole.result.ApiResult;

class OpenStateCallback implements ResultListener<Boolean> {
    final HidOpenStateCallback owner;

    OpenStateCallback(HidOpenStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(ApiResult apiResult) {
        if (owner.userCallback != null) {
            owner.userCallback.onFail(owner.sdk.getError(apiResult));
        }
    }

    @Override
    public void onSuccess(Boolean integer) {
        if (owner.userCallback != null) {
            owner.userCallback.onSuccess(integer);
        }
    }
}
