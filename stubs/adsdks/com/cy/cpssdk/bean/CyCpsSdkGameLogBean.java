// Stand-in for the CY CPS SDK's role log (third-party CPS reporting SDK, not in this project).
package com.cy.cpssdk.bean;

/**
 * Collects a role log for CyCpsSdk.gameLog: openId starts empty, so an unset account gets 1001,
 * and toString gives the text recorded in logs.
 */
public class CyCpsSdkGameLogBean {
    public String openId = "";
    private String playerId, playerName, serverId, serverName, vipLevel, level;
    private int type, power, firstAmount, totalAmount;
    private long playerTime;

    public void setType(int type) { this.type = type; }
    public void setOpenId(String openId) { this.openId = openId; }
    public void setPlayerId(String playerId) { this.playerId = playerId; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setLevel(String level) { this.level = level; }
    public void setPower(int power) { this.power = power; }
    public void setFirstAmount(int firstAmount) { this.firstAmount = firstAmount; }
    public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }
    public void setPlayerTime(long playerTime) { this.playerTime = playerTime; }

    @Override
    public String toString() {
        return "type=" + type + " openId=" + openId + " playerId=" + playerId + " playerName=" + playerName
                + " serverId=" + serverId + " serverName=" + serverName + " level=" + level + " vipLevel=" + vipLevel
                + " power=" + power + " firstAmount=" + firstAmount + " totalAmount=" + totalAmount
                + " playerTime=" + playerTime;
    }
}
