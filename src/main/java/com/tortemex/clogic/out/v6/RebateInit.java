/*
 * Carries the rebate start-up data: one content string and a list of RebateType entries. All
 * values are Strings, even typesort, so no conversion happens here and a missing value stays null.
 * The list is stored and returned by reference.
 */
package com.tortemex.clogic.out.v6;

import java.util.List;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateInit {
    private String content;
    private List<RebateType> rebateTypeList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RebateType> getRebateTypeList() {
        return rebateTypeList;
    }

    public void setRebateTypeList(List<RebateType> rebateTypeList) {
        this.rebateTypeList = rebateTypeList;
    }

    /**
     * typeid is also a field name in RebateUser.MoneyList, BonusAllList and RebateShow.RebateList.
     * Nothing in this class links them.
     */
    public static class RebateType {
        private String store;
        private String typeid;
        private String typename;
        /**
         * typesort is text, so sorting types by it as a string puts "10" before "9" unless the
         * value is parsed first.
         */
        private String typesort;
        private String typetype;

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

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

        public String getTypesort() {
            return typesort;
        }

        public void setTypesort(String typesort) {
            this.typesort = typesort;
        }

        public String getTypetype() {
            return typetype;
        }

        public void setTypetype(String typetype) {
            this.typetype = typetype;
        }
    }
}
