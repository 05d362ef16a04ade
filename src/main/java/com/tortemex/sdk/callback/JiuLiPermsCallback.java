package com.tortemex.sdk.callback;

/**
 * 权限回调
 */
public interface JiuLiPermsCallback {
    /**
     * 权限回调
     */
    void onPermissions();
}
