package com.tortemex.clogic.out.v6;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateAliAuth {
    private String status;
    private String url;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
