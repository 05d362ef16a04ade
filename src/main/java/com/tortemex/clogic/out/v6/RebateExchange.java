/*
 * A plain bean for one exchange result: four String fields with getters and setters. Each is null
 * until set, and nothing is checked.
 */
package com.tortemex.clogic.out.v6;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateExchange {
    /**
     * Money amounts stay as text here, so any arithmetic needs the caller to parse them. A null or
     * non-numeric value would fail at that parse, not in this class.
     */
    private String money;
    private String moneysum;
    private String show;
    private String status;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoneysum() {
        return moneysum;
    }

    public void setMoneysum(String moneysum) {
        this.moneysum = moneysum;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
