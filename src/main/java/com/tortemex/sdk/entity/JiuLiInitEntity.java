/*
 * Plain holder for a debug flag and a gift-notify URL string. They default to false and null until
 * set, and nothing here checks their values.
 */
package com.tortemex.sdk.entity;

public class JiuLiInitEntity {
    private boolean isDebug;
    private String giftNotifyUrl;

    public String getGiftNotifyUrl() {
        return giftNotifyUrl;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setGiftNotifyUrl(String giftNotifyUrl) {
        this.giftNotifyUrl = giftNotifyUrl;
    }
}
