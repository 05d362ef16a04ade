/*
 * Gson target for an exchange history. The key exchangeLog arrives as one string, while the parsed
 * entries live in a separate list of ExchangeLog records. The list has no @SerializedName, so Gson
 * fills it only from a key spelled exchangeLogList; otherwise it is set through
 * setExchangeLogList. toString prints the list but not the raw string.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

import java.util.List;

public class RebateExchangeLog2 extends EmptyPlaceholder {


    public List<ExchangeLog> exchangeLogList;
    @SerializedName("exchangeLog")
    public String exchangeLog;

    public List<ExchangeLog> getExchangeLogList() {
        return exchangeLogList;
    }

    public void setExchangeLogList(List<ExchangeLog> exchangeLogList) {
        this.exchangeLogList = exchangeLogList;
    }

    /**
     * One history entry with status, amount, datetime and desc, all strings. Unlike the outer
     * class, it does not extend EmptyPlaceholder.
     */
    public static class ExchangeLog  {

        @SerializedName("status")
        public String status;
        @SerializedName("amount")
        public String amount;
        @SerializedName("datetime")
        public String datetime;
        @SerializedName("desc")
        public String desc;

        public String getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "exchangeLog{" +
                    "status='" + status + '\'' +
                    ", amount='" + amount + '\'' +
                    ", datetime='" + datetime + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    public String getExchangeLog() {
        return exchangeLog;
    }

    @Override
    public String toString() {
        return "RebateExchangeLog{" +
                "exchangeLogList=" + exchangeLogList +
                '}';
    }
}
