/*
 * Gson target for gift codes. The giftList key is read as one string into giftListText, and the
 * parsed GiftList entries are kept in gifts. gifts has no annotation, so Gson fills it only from a
 * key named gifts; otherwise setGifts supplies it, and getGifts returns null until then.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

import java.util.List;

public class RebateStoreCode2  extends EmptyPlaceholder {

    @SerializedName("giftList")
    public String giftListText;
    public List<GiftList> gifts;

    public String getGiftListText() {
        return giftListText;
    }

    public void setGifts(List<GiftList> gifts) {
        this.gifts = gifts;
    }

    public List<GiftList> getGifts() {
        return gifts;
    }

    @Override
    public String toString() {
        return "RebateStoreCode{" +
                "giftLists=" + gifts +
                '}';
    }

    /**
     * One gift record with name, code and datetime strings. toString prints the code in full.
     */
    public static class GiftList  {

        @SerializedName("name")
        public String name;
        @SerializedName("code")
        public String code;
        @SerializedName("datetime")
        public String datetime;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDatetime() {
            return datetime;
        }

        @Override
        public String toString() {
            return "GiftList{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", datetime='" + datetime + '\'' +
                    '}';
        }
    }
}
