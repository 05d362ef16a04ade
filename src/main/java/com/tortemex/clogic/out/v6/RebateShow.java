/*
 * Describes the rebate list shown to the player: configNum and incomplete at the top, plus a list
 * of RebateList entries. Every field is a String, counts and limits included, so callers parse
 * what they need and must allow for null. The list is held by reference, with no copy or check.
 */
package com.tortemex.clogic.out.v6;

import java.util.List;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateShow {
    private String configNum;
    private String incomplete;
    private List<RebateList> rebateList;

    public String getConfigNum() {
        return configNum;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public String getIncomplete() {
        return incomplete;
    }

    public void setIncomplete(String incomplete) {
        this.incomplete = incomplete;
    }

    public List<RebateList> getRebateList() {
        return rebateList;
    }

    public void setRebateList(List<RebateList> rebateList) {
        this.rebateList = rebateList;
    }

    /**
     * One rebate entry, with confid and typeid as its two id fields. typeid has the same name as
     * RebateInit.RebateType.typeid, but nothing here joins the two.
     */
    public static class RebateList {
        private String amount;
        private String confid;
        private String desc;
        /**
         * limit and limitall are separate texts with no rule between them in this class. A
         * comparison such as "5" against "10" must parse them first, because as strings "5" sorts
         * after "10".
         */
        private String limit;
        private String limitall;
        private String name;
        private String status;
        /**
         * timeout is text with no unit fixed by this class. It is not parsed here or checked
         * against the clock.
         */
        private String timeout;
        private String typeid;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getConfid() {
            return confid;
        }

        public void setConfid(String confid) {
            this.confid = confid;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getLimitall() {
            return limitall;
        }

        public void setLimitall(String limitall) {
            this.limitall = limitall;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTimeout() {
            return timeout;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }
}
