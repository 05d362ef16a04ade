/*
 * Holds one group of bonus entries: a type id and name, plus the list of RebateUser.BonusList
 * items under them. Each value is null until its setter runs.
 */
package com.tortemex.clogic.out.v6;

import java.util.List;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class BonusAllList {
    private String typeid;
    private String typename;
    /**
     * RebateUser's allBonusList holds objects of this class, so bonus data nests from RebateUser
     * to BonusAllList to RebateUser.BonusList.
     */
    private List<RebateUser.BonusList> bonusAllLists;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public List<RebateUser.BonusList> getBonusAllLists() {
        return bonusAllLists;
    }

    public void setBonusAllLists(List<RebateUser.BonusList> bonusAllLists) {
        this.bonusAllLists = bonusAllLists;
    }
}
