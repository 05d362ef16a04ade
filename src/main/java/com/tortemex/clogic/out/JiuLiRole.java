/*
 * Mutable bean carrying one role report's fields, each with a getter and setter and none checked:
 * unset strings stay null and reportType stays 0, which matches none of the listed types. Choosing
 * the type is left to the caller.
 */
package com.tortemex.clogic.out;

/**
 * A role report: type 1 create, 2 login, 3 level-up; 4 and 5 go to a channel only.
 */
public class JiuLiRole {
    /**
     * A plain int with no range check; any value, including 0 or one above 5, can be set.
     */
    private int reportType;
    private String roleId;
    private String roleName;
    /**
     * Held as text, so its format is whatever the caller chose; nothing here parses it.
     */
    private String roleCreateTime;
    private String serverId;
    private String serverName;
    /**
     * level, vip, power and balance are strings, so ordering them as numbers needs parsing first.
     */
    private String level;
    private String vip;
    private String power;
    private String balance;
    private String currency;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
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
}
