package com.tortemex.clogic.out.v6;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateExchangeGrab {
    private String show;
    private String status;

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
