/*
 * Holds one group of bonus entries under a type id and name, with the keys read by Gson through
 * @SerializedName. RebateUser2 keeps a list of these groups, and each group holds
 * RebateUser2.BonusList items, so the two classes nest inside each other.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

import java.util.List;

public class BonusAllList2  extends EmptyPlaceholder {

    @SerializedName("typeid")
    public String typeId;
    @SerializedName("typename")
    public String typeName;
    public List<RebateUser2.BonusList> bonusAllLists;

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<RebateUser2.BonusList> getBonusAllLists() {
        return bonusAllLists;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setBonusAllLists(List<RebateUser2.BonusList> bonusAllLists) {
        this.bonusAllLists = bonusAllLists;
    }

    @Override
    public String toString() {
        return "BonusAllList{" +
                "typeid='" + typeId + '\'' +
                ", typename='" + typeName + '\'' +
                ", bonusAllLists=" + bonusAllLists +
                '}';
    }


    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
