/*
 * Holds gift codes as a list of GiftList entries, each with code, datetime and name as Strings.
 * The list is stored and returned as the same reference and stays null until set.
 */
package com.tortemex.clogic.out.v6;

import java.util.List;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateStoreCode {
    private List<GiftList> giftLists;

    public List<GiftList> getGiftLists() {
        return giftLists;
    }

    public void setGiftLists(List<GiftList> giftLists) {
        this.giftLists = giftLists;
    }

    public static class GiftList {
        /**
         * code is kept exactly as given. Nothing here trims, checks or removes duplicates, so the
         * same code can appear twice in the list.
         */
        private String code;
        private String datetime;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
