// Stand-in for the SW SDK's pay order entity (third-party sign-in/billing SDK, not in this project).
package com.alrerix.sdk.entity;

public class SWPayEntity {
    private String productId;
    private String productName;
    private String productDesc;
    private String uid;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;
    private String balance;
    private String currency;
    private String extraData;
    private String gamecno;
    private String channel;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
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

    public String getGamecno() {
        return gamecno;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
