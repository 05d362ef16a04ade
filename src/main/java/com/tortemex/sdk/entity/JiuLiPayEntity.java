/*
 * Carries the product, user, role, server and order values of one payment. All of them are strings
 * except paystatus, which is an int. isValid requires only four of the fields to be non-empty.
 * toString prints every field, with nulls written as "null".
 */
package com.tortemex.sdk.entity;

import android.text.TextUtils;

/**
 * 角色支付实体
 */
public class JiuLiPayEntity {

    /**
     * 商品ID
     */
    private String productId;
    /**
     * 用户uid
     */
    private String uid;
    /**
     * 角色id。数据类型字符串
     */
    private String roleId;

    /**
     * 角色名。数据类型字符串
     */
    private String roleName;

    /**
     * 角色等级。数据类型字符串
     */
    private String roleLevel;
    /**
     * 透传数据
     */
    private String extraData;
    /**
     * 游戏区服id。
     */
    private String serverId;
    /**
     * 游戏区服name。
     */
    private String serverName;
    /**
     * 订单号
     */
    private String gamecno;
    /**
     * 渠道号
     */
    private String channel;
    /**
     * 支付状态。数据类型int
     */
    private int paystatus;
    /**
     * VIP等级。数据类型字符串
     */
    private String vipLevel;
    /**
     * 角色当前游戏币余额。数据类型字符串
     */
    private String balance;
    /**
     * 虚拟货币名称, 如元宝
     */
    private String currency;
    /**
     * 商品描述
     */
    private String productDesc;
    /**
     * 商品名称
     */
    private String productName;

    /**
     * Leaves every string null and paystatus at 0, so isValid returns false until the four
     * required fields are set.
     */
    public JiuLiPayEntity() {
    }

    /**
     * Parameters follow the field declaration order with paystatus left out, so that field stays
     * 0. All fifteen are Strings, so two arguments passed in swapped order still compile without
     * any error.
     */
    public JiuLiPayEntity(String productId, String uid, String roleId, String roleName, String roleLevel, String extraData, String serverId, String serverName, String gamecno, String channel, String vipLevel, String balance, String currency, String productDesc, String productName) {
        this.productId = productId;
        this.uid = uid;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extraData = extraData;
        this.serverId = serverId;
        this.serverName = serverName;
        this.gamecno = gamecno;
        this.channel = channel;
        this.vipLevel = vipLevel;
        this.balance = balance;
        this.currency = currency;
        this.productDesc = productDesc;
        this.productName = productName;
    }

    public String getBalance() {
        return balance;
    }

    public String getChannel() {
        return channel;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getGamecno() {
        return gamecno;
    }

    /**
     * Returns 0 unless setPaystatus was called, since neither constructor assigns it.
     */
    public int getPaystatus() {
        return paystatus;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUid() {
        return uid;
    }

    public String getVipLevel() {
        return vipLevel;
    }
    /**
     * 验证参数有效性
     * @return 验证结果
     */
    public boolean isValid(){
        // TextUtils.isEmpty is true for null or "", so productId, uid, serverId and channel must
        // each hold at least one character. Values are not trimmed, so " " passes. For example,
        // productId "p1", uid "u1", serverId "" and channel "c" give false. roleId, gamecno and
        // the other fields may be empty.
        return !TextUtils.isEmpty(productId)
                && !TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(serverId)
                && !TextUtils.isEmpty(channel);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    /**
     * This setter is the only way paystatus changes from 0.
     */
    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Prints strings in single quotes and paystatus unquoted, in declaration order.
        return "JiuLiPayEntity{" +
                "productId='" + productId + '\'' +
                ", uid='" + uid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", extraData='" + extraData + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gamecno='" + gamecno + '\'' +
                ", channel='" + channel + '\'' +
                ", paystatus=" + paystatus +
                ", vipLevel='" + vipLevel + '\'' +
                ", balance='" + balance + '\'' +
                ", currency='" + currency + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }
}
