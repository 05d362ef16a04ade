package com.tortemex.clogic.out.v6;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateAuthStatus {
    private String aliuser;

    public String getAliuser() {
        return aliuser;
    }

    public void setAliuser(String aliuser) {
        this.aliuser = aliuser;
    }
}
