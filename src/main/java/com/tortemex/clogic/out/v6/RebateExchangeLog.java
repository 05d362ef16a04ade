/*
 * Holds a list of exchange records, each an ExchangeLog with amount, time, description and status
 * kept as Strings. The setter stores the list it is given and the getter returns that same list,
 * so a change made through either shows in this object.
 */
package com.tortemex.clogic.out.v6;

import java.util.List;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateExchangeLog {
    private List<ExchangeLog> exchangeLogList;

    public List<ExchangeLog> getExchangeLogList() {
        return exchangeLogList;
    }

    public void setExchangeLogList(List<ExchangeLog> exchangeLogList) {
        this.exchangeLogList = exchangeLogList;
    }

    /**
     * datetime is kept as text, so nothing here parses records or orders them by time. The order
     * of the list is the only order kept.
     */
    public static class ExchangeLog {
        private String amount;
        private String datetime;
        private String desc;
        private String status;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
