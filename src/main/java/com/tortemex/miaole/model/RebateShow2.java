/*
 * Gson target for a rebate display reply: configNum, incomplete, and the rebateList key read as
 * one string into rebateListText. The typed list sits in a transient field, which Gson skips both
 * when reading and when writing, so only setRebateList ever fills it. Code that needs the entries
 * must fill the list from the text before calling getRebateList, or it gets null.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

import java.util.List;

public class RebateShow2  extends EmptyPlaceholder {

    @SerializedName("configNum")
    public String configNum;
    @SerializedName("incomplete")
    public String incomplete;
    /**
     * The JSON key rebateList maps to this String, not to the list field of the same name. A JSON
     * array under that key would make Gson fail on this String field.
     */
    @SerializedName("rebateList")
    public String rebateListText;
    /**
     * Without transient, Gson would see two fields named rebateList, this one by default and
     * rebateListText by annotation, and would reject the class.
     */
    public transient List<RebateList> rebateList;

    public String getConfigNum() {
        return configNum;
    }

    public List<RebateList> getRebateList() {
        return rebateList;
    }

    public String getIncomplete() {
        return incomplete;
    }

    public String getRebateListText() {
        return rebateListText;
    }

    @Override
    public String toString() {
        // Prints the parsed list and leaves out rebateListText.
        return "RebateShow{" +
                "configNum='" + configNum + '\'' +
                ", incomplete='" + incomplete + '\'' +
                ", RebateList=" + rebateList +
                '}';
    }

    public void setRebateList(List<RebateList> rebateList) {
        this.rebateList = rebateList;
    }

    /**
     * One rebate config entry holding ids, amount, name, desc, status, limit, limitall and timeout
     * as strings. It does not extend EmptyPlaceholder.
     */
    public static class RebateList  {

        @SerializedName("confid")
        public String confId;
        @SerializedName("typeid")
        public String typeId;
        @SerializedName("amount")
        public String amount;
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
        @SerializedName("status")
        public String status;
        @SerializedName("limit")
        public String limit;
        @SerializedName("limitall")
        public String limitAll;
        @SerializedName("timeout")
        public String timeout;

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }

        public String getTimeout() {
            return timeout;
        }

        public String getConfId() {
            return confId;
        }

        public String getLimit() {
            return limit;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getLimitAll() {
            return limitAll;
        }


        @Override
        public String toString() {
            return "RebateList{" +
                    "confid='" + confId + '\'' +
                    ", typeid='" + typeId + '\'' +
                    ", amount='" + amount + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", status='" + status + '\'' +
                    ", limit='" + limit + '\'' +
                    ", limitall='" + limitAll + '\'' +
                    ", timeout='" + timeout + '\'' +
                    '}';
        }
    }
}
