// Stand-in for the CY CPS SDK's order and pay log (third-party CPS reporting SDK, not in this project).
package com.cy.cpssdk.bean;

/**
 * Collects an order or pay log for CyCpsSdk.orderLog and payLog: openId starts empty, so an unset
 * account gets 1001, and toString gives the text recorded in logs.
 */
public class CyCpsSdkPayLogBean {
    public String openId = "";
    private String goodsName, goodsId, playerId, playerName, serverId, serverName, level, vipLevel, orderId;
    private int payType, amount;
    private long paySuccessTime;

    public void setOpenId(String openId) { this.openId = openId; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public void setPlayerId(String playerId) { this.playerId = playerId; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setLevel(String level) { this.level = level; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setPayType(int payType) { this.payType = payType; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setPaySuccessTime(long paySuccessTime) { this.paySuccessTime = paySuccessTime; }

    @Override
    public String toString() {
        return "openId=" + openId + " orderId=" + orderId + " goodsId=" + goodsId + " goodsName=" + goodsName
                + " amount=" + amount + " payType=" + payType + " paySuccessTime=" + paySuccessTime
                + " playerId=" + playerId + " playerName=" + playerName + " serverId=" + serverId
                + " serverName=" + serverName + " level=" + level + " vipLevel=" + vipLevel;
    }
}
