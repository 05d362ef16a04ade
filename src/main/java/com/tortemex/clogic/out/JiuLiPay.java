/*
 * Mutable bean of an order's fields, every one a String except the Context, with no checks or
 * defaults, so each unset field stays null. Getters and setters pair one to one with the fields,
 * and toString lists each String field in declaration order while leaving out the Context.
 */
package com.tortemex.clogic.out;

import android.content.Context;

/**
 * An order as the dispatcher and the platforms see it, built from the game's JiuLiPayEntity.
 */
public class JiuLiPay {
    /**
     * productId, productName and productDesc are stored exactly as set; nothing here keeps them
     * consistent with each other or with price.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as text, so no number format is checked here; readers get whatever form the caller set.
     */
    private String price;
    private String orderId;
    private String extraData;
    /**
     * The role and server fields are plain strings with no link to a JiuLiRole object; keeping
     * them in step is up to the caller.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * level, vip and balance are strings too, so comparing them as numbers needs parsing by the
     * reader.
     */
    private String level;
    private String vip;
    private String balance;
    private String currency;
    private String channel;
    /**
     * The only non-text field and the one toString omits; a strong reference, so the Context set
     * here stays reachable as long as this object does.
     */
    private Context context;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    /**
     * No copy or swap to the application context is made; the Context given is the one returned.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String toString() {
        // Values print without quotes, so a null field and the text null look the same.
        return "JiuLiPay{" +
                "productId=" + productId +
                ", productName=" + productName +
                ", productDesc=" + productDesc +
                ", price=" + price +
                ", orderId=" + orderId +
                ", extraData=" + extraData +
                ", roleId=" + roleId +
                ", roleName=" + roleName +
                ", serverId=" + serverId +
                ", serverName=" + serverName +
                ", level=" + level +
                ", vip=" + vip +
                ", balance=" + balance +
                ", currency=" + currency +
                ", channel=" + channel +
                '}';
    }
}
