/*
 * The player's rebate account: aliuser, cangetmoney and timeout as Strings, plus allMoneyList of
 * MoneyList and allBonusList of BonusAllList. Bonus data nests two levels deep, since each
 * BonusAllList carries its own list of this class's BonusList. The class keeps no totals and
 * checks nothing; values are stored and returned as set, lists by reference.
 */
package com.tortemex.clogic.out.v6;

import java.util.List;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateUser {
    private String aliuser;
    /**
     * cangetmoney is text, and this class does not add up the MoneyList amounts to produce it. So
     * it and the per-type money values can disagree without any error here.
     */
    private String cangetmoney;
    private String timeout;
    private List<MoneyList> allMoneyList;
    private List<BonusAllList> allBonusList;

    public String getAliuser() {
        return aliuser;
    }

    public void setAliuser(String aliuser) {
        this.aliuser = aliuser;
    }

    public String getCangetmoney() {
        return cangetmoney;
    }

    public void setCangetmoney(String cangetmoney) {
        this.cangetmoney = cangetmoney;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public List<MoneyList> getAllMoneyList() {
        return allMoneyList;
    }

    public void setAllMoneyList(List<MoneyList> allMoneyList) {
        this.allMoneyList = allMoneyList;
    }

    public List<BonusAllList> getAllBonusList() {
        return allBonusList;
    }

    public void setAllBonusList(List<BonusAllList> allBonusList) {
        this.allBonusList = allBonusList;
    }

    /**
     * A money amount for one type, matched to other classes only through the shared field name
     * typeid. No lookup map is built, so finding a type's money means scanning the list.
     */
    public static class MoneyList {
        private String money;
        private String typeid;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }

    /**
     * One bonus entry inside a BonusAllList. level, money, once and times are Strings, so a check
     * of times against a limit must parse them first, and Integer.parseInt on null or "" throws
     * NumberFormatException.
     */
    public static class BonusList {
        private String bonus;
        private String desc;
        private String level;
        private String money;
        private String once;
        private String status;
        private String times;

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOnce() {
            return once;
        }

        public void setOnce(String once) {
            this.once = once;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}
