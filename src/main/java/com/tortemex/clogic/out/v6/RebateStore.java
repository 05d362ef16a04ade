/*
 * Holds the store's state and items: opening and closing times, a store status and a list of
 * Storelist entries. Times and statuses are Strings, so this class neither parses them nor decides
 * whether the store is open; whoever reads them does that. Setters store what they get, the list
 * reference included, with no checks.
 */
package com.tortemex.clogic.out.v6;

import java.util.List;

/**
 * Rebate data handed to the game, copied from the server reply.
 */
public class RebateStore {
    private String closetime;
    private String opentime;
    private String storestatus;
    /**
     * storelists is null until set, so code that loops over getStorelists() needs a null check.
     * Here an empty list and an unset one are different states.
     */
    private List<Storelist> storelists;

    public String getClosetime() {
        return closetime;
    }

    public void setClosetime(String closetime) {
        this.closetime = closetime;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getStorestatus() {
        return storestatus;
    }

    public void setStorestatus(String storestatus) {
        this.storestatus = storestatus;
    }

    public List<Storelist> getStorelists() {
        return storelists;
    }

    public void setStorelists(List<Storelist> storelists) {
        this.storelists = storelists;
    }

    /**
     * One store item, identified by storeid, with cost, level, once and times held as text.
     * Because cost is a String, comparing "100" with "20" as strings puts "100" first, so parse
     * before comparing prices.
     */
    public static class Storelist {
        private String cost;
        private String desc;
        /**
         * img holds text only; nothing in this class loads or decodes it.
         */
        private String img;
        private String level;
        private String name;
        private String once;
        private String status;
        private String storeid;
        private String times;
        private String type;

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
