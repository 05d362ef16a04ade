/*
 * Gson target for a store reply: opening and closing times, a store status, and the storelist key
 * read as one string into storeListText. The typed StoreItem list has no annotation, so Gson binds
 * it only from a key spelled storeList; otherwise it stays null until setStoreList is called. Gson
 * matches names by case, so storelist and storeList are different keys, which lets both fields
 * coexist without transient.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

import java.util.List;

public class RebateStore2  extends EmptyPlaceholder {

    @SerializedName("opentime")
    public String openTime;
    @SerializedName("closetime")
    public String closeTime;
    /**
     * Holds the storelist value as text. A JSON array under that key would make Gson fail on this
     * String field.
     */
    @SerializedName("storelist")
    public String storeListText;
    @SerializedName("storestatus")
    public String storeStatus;
    /**
     * Not transient, because its default key storeList differs in case from storelist, so Gson
     * accepts both fields.
     */
    public List<StoreItem> storeList;

    public void setStoreList(List<StoreItem> storeList) {
        this.storeList = storeList;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getStoreListText() {
        return storeListText;
    }

    public String getOpenTime() {
        return openTime;
    }

    public List<StoreItem> getStoreList() {
        return storeList;
    }

    @Override
    public String toString() {
        // Prints the parsed list under the label storelists and omits storeListText.
        return "RebateStore{" +
                "opentime='" + openTime + '\'' +
                ", closetime='" + closeTime + '\'' +
                ", storestatus='" + storeStatus + '\'' +
                ", storelists=" + storeList +
                '}';
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    /**
     * One store entry with id, once, type, name, times, cost, level, desc, status and img, all as
     * strings. cost and level arrive as text, so parse before comparing: compared as strings,
     * "100" sorts before "20".
     */
    public static class StoreItem {

        @SerializedName("storeid")
        public String storeId;
        @SerializedName("once")
        public String once;
        @SerializedName("type")
        public String type;
        @SerializedName("name")
        public String name;
        @SerializedName("times")
        public String times;
        @SerializedName("cost")
        public String cost;
        @SerializedName("level")
        public String level;
        @SerializedName("desc")
        public String desc;
        @SerializedName("status")
        public String status;
        @SerializedName("img")
        public String img;

        public String getType() {
            return type;
        }

        public String getOnce() {
            return once;
        }

        public String getCost() {
            return cost;
        }

        public String getStatus() {
            return status;
        }

        public String getImg() {
            return img;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getDesc() {
            return desc;
        }

        public String getLevel() {
            return level;
        }

        public String getTimes() {
            return times;
        }

        @Override
        public String toString() {
            return "Storelist{" +
                    "storeid='" + storeId + '\'' +
                    ", name='" + name + '\'' +
                    ", cost='" + cost + '\'' +
                    ", level='" + level + '\'' +
                    ", desc='" + desc + '\'' +
                    ", once='" + once + '\'' +
                    ", type='" + type + '\'' +
                    ", status='" + status + '\'' +
                    ", times='" + times + '\'' +
                    ", img='" + img + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }
    }
}
