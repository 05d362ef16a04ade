package com.tortemex.sdk.callback;

import com.tortemex.sdk.entity.JiuLiError;

/**
 * sdk回调接口
 */
public interface JiuLiCallback<T> {
    /**
     * 回调成功
     * @param t T实体的回调数据
     */
    void onSuccess(T t);

    /**
     * 回调失败
     * @param err 错误信息
     */
    void onFail(JiuLiError err);
}
