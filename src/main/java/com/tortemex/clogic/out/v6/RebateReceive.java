/*
 * A bean for one receive result with four String fields, money, moneysum, moneytotal and
 * rebatedesc. Each is null until set and is never validated.
 */
package com.tortemex.clogic.out.v6;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateReceive {
    /**
     * The three money fields are separate texts. This class neither sums nor compares them, so any
     * relation among them comes only from the data it is given.
     */
    private String money;
    private String moneysum;
    private String moneytotal;
    private String rebatedesc;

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

    public String getMoneytotal() {
        return moneytotal;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public String getRebatedesc() {
        return rebatedesc;
    }

    public void setRebatedesc(String rebatedesc) {
        this.rebatedesc = rebatedesc;
    }
}
