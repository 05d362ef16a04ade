package com.tortemex.miaole.listener;

import com.tortemex.miaole.result.ApiResult;

/**
 * A request's outcome. Failures are reported through onFailure, which hands them on to onFail, so
 * a listener may override either name.
 */
public interface ResultListener<T> {
    void onSuccess(T result);

    default void onFail(ApiResult result) {
    }

    default void onFailure(ApiResult result) {
        onFail(result);
    }
}
