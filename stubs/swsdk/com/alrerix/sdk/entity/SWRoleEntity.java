// Stand-in for the SW SDK's role report entity (third-party sign-in/billing SDK, not in this project).
package com.alrerix.sdk.entity;

public class SWRoleEntity {
    private String balance;
    private String roleId;
    private String roleName;
    private String currency;
    private String roleLevel;
    private String power;
    private String roleCreateTime;
    private String serverId;
    private String serverName;
    private String vipLevel;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
