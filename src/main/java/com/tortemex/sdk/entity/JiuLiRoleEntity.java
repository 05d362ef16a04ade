/*
 * Holds the role-report values, all as strings, with a getter and setter for each of the twelve
 * fields. clone returns a separate entity with the same field values, either through Object.clone
 * or through a manual copy done field by field with the setters. toString lists every field,
 * writing null values as "null".
 */
package com.tortemex.sdk.entity;

/**
 * 角色上报实体
 */
public class JiuLiRoleEntity implements Cloneable{

    /**
     * 角色ID。数据类型字符串
     */
    private String roleId;
    /**
     * 角色名称。数据类型字符串
     */
    private String roleName;
    /**
     * 角色等级。数据类型字符串
     */
    private String roleLevel;
    /**
     * 游戏区服ID。数据类型字符串
     */
    private String serverId;
    /**
     * 游戏区服名称。数据类型字符串
     */
    private String serverName;
    /**
     * VIP等级。数据类型字符串
     */
    private String vipLevel;
    /**
     * 事件类型
     */
    private String type;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 角色创建时间
     */
    private String roleCreateTime;
    /**
     * 当前余额。数据类型字符串
     */
    private String balance;
    /**
     * 虚拟货币名称, 如元宝
     */
    private String currency;
    /**
     * 当前战力。数据类型字符串
     */
    private String power;

    /**
     * Leaves all twelve fields null, so callers fill them through the setters.
     */
    public JiuLiRoleEntity() {
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPower() {
        return power;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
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

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Declared to return Object, so callers must cast the result back to JiuLiRoleEntity.
     */
    @Override
    public Object clone() {
        JiuLiRoleEntity entity = null;
        try{
            // Object.clone copies every field reference into the new instance. Because String is
            // immutable, a setter on one copy never changes the other. The class implements
            // Cloneable, so this call does not throw here.
            entity = (JiuLiRoleEntity) super.clone();
        } catch (CloneNotSupportedException ignored) {}
        // Reached only if the copy above threw and left entity null. It sets each of the twelve
        // fields by hand, so a new field must be added here as well as to toString.
        if(entity == null) {
            entity = new JiuLiRoleEntity();
            entity.setUserId(this.userId);
            entity.setRoleId(this.roleId);
            entity.setRoleLevel(this.roleLevel);
            entity.setRoleName(this.roleName);
            entity.setServerId(this.serverId);
            entity.setServerName(this.serverName);
            entity.setType(this.type);
            entity.setVipLevel(this.vipLevel);
            entity.setRoleCreateTime(this.roleCreateTime);
            entity.setBalance(this.balance);
            entity.setCurrency(this.currency);
            entity.setPower(this.power);
        }
        return entity;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, each value in single quotes.
        return "JiuLiRoleEntity{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", type='" + type + '\'' +
                ", userId='" + userId + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", balance='" + balance + '\'' +
                ", currency='" + currency + '\'' +
                ", power='" + power + '\'' +
                '}';
    }

}
