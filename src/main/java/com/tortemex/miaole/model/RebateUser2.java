/*
 * Gson target for a user's rebate state: aliuser, timeout and cangetmoney, plus the moneylist and
 * bonusalllist keys read as raw strings. Their parsed forms live in allMoneyList of MoneyList and
 * allBonusList of BonusAllList2, and each BonusAllList2 holds BonusList items defined here.
 * Neither list field is annotated, so Gson binds them only from keys spelled exactly like the
 * fields; otherwise the setters supply them.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

import java.util.List;

public class RebateUser2  extends EmptyPlaceholder{

    @SerializedName("aliuser")
    public String aliUser;
    @SerializedName("timeout")
    public String timeout;
    @SerializedName("cangetmoney")
    public String canGetMoney;
    /**
     * Raw text of the moneylist key. A JSON array under that key would make Gson fail on this
     * String field.
     */
    @SerializedName("moneylist")
    public String moneyListText;
    @SerializedName("bonusalllist")
    public String bonusAllListText;
    /**
     * The default keys allMoneyList and allBonusList differ from moneylist and bonusalllist, so
     * Gson sees no name clash and these fields need no transient.
     */
    public List<MoneyList> allMoneyList;
    public List<BonusAllList2> allBonusList;

    public String getMoneyListText() {
        return moneyListText;
    }

    public String getAliUser() {
        return aliUser;
    }

    public String getTimeout() {
        return timeout;
    }

    public List<MoneyList> getAllMoneyList() {
        return allMoneyList;
    }

    public void setAllBonusList(List<BonusAllList2> allBonusList) {
        this.allBonusList = allBonusList;
    }

    public List<BonusAllList2> getAllBonusList() {
        return allBonusList;
    }

    public String getBonusAllListText() {
        return bonusAllListText;
    }

    public void setAllMoneyList(List<MoneyList> allMoneyList) {
        this.allMoneyList = allMoneyList;
    }

    @Override
    public String toString() {
        // Prints the parsed lists and omits the two raw text fields.
        return "RebateUser{" +
                "aliuser='" + aliUser + '\'' +
                ", timeout='" + timeout + '\'' +
                ", cangetmoney='" + canGetMoney + '\'' +
                ", allMoneyList=" + allMoneyList +
                ", allBonusList=" + allBonusList +
                '}';
    }

    public String getCanGetMoney() {
        return canGetMoney;
    }

    /**
     * A per-type money amount, with both values kept as strings, so a typeid of "01" does not
     * equal "1".
     */
    public static class MoneyList  extends EmptyPlaceholder{

        @SerializedName("typeid")
        public String typeId;
        @SerializedName("money")
        public String money;


        public String getMoney() {
            return money;
        }

        public String getTypeId() {
            return typeId;
        }

        @Override
        public String toString() {
            return "MoneyList{" +
                    "typeid='" + typeId + '\'' +
                    ", money='" + money + '\'' +
                    '}';
        }
    }

    /**
     * One bonus entry with desc, status, money, once, times, level and bonus, all strings.
     * BonusAllList2 groups lists of these by type.
     */
    public static class BonusList extends EmptyPlaceholder{

        @SerializedName("desc")
        public String desc;
        @SerializedName("status")
        public String status;
        @SerializedName("money")
        public String money;
        @SerializedName("once")
        public String once;
        @SerializedName("times")
        public String times;
        @SerializedName("level")
        public String level;
        @SerializedName("bonus")
        public String bonus;

        public String getStatus() {
            return status;
        }

        public String getBonus() {
            return bonus;
        }

        public String getTimes() {
            return times;
        }

        public String getLevel() {
            return level;
        }

        public String getDesc() {
            return desc;
        }

        public String getMoney() {
            return money;
        }

        public String getOnce() {
            return once;
        }

        @Override
        public String toString() {
            // Prints bonus and money first, in a different order from the field declarations.
            return "BonusList{" +
                    "bonus='" + bonus + '\'' +
                    ", money='" + money + '\'' +
                    ", desc='" + desc + '\'' +
                    ", level='" + level + '\'' +
                    ", once='" + once + '\'' +
                    ", status='" + status + '\'' +
                    ", times='" + times + '\'' +
                    '}';
        }
    }
}
