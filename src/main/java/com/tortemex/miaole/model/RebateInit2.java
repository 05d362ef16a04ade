/*
 * Gson target for an initial reply: content text, a rebateType string and a list of RebateType
 * entries. The rebateType key comes in as a single string. rebateTypeList has no annotation, so
 * Gson fills it only from a key named rebateTypeList; otherwise setRebateTypeList supplies it.
 */
package com.tortemex.miaole.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.EmptyPlaceholder;

import java.util.List;

public class RebateInit2 extends EmptyPlaceholder {

    @SerializedName("content")
    public String content;
    @SerializedName("rebateType")
    public String rebateType;
    /**
     * Null unless set or bound by name, so check it for null before iterating.
     */
    public List<RebateType> rebateTypeList;

    public String getContent() {
        return content;
    }

    public String getRebateType() {
        return rebateType;
    }

    public List<RebateType> getRebateTypeList() {
        return rebateTypeList;
    }

    public void setRebateTypeList(List<RebateType> rebateTypeList) {
        this.rebateTypeList = rebateTypeList;
    }

    @Override
    public String toString() {
        // Prints content and the list, and leaves out the raw rebateType string.
        return "RebateInit{" +
                "content='" + content + '\'' +
                ", rebateTypeList=" + rebateTypeList +
                '}';
    }

    /**
     * One rebate category with id, name, sort key, typetype and store, all strings. If typesort is
     * sorted as text, "10" comes before "9", so parse it before ordering.
     */
    public static class RebateType extends EmptyPlaceholder {

        @SerializedName("typeid")
        public String typeId;
        @SerializedName("typename")
        public String typeName;
        @SerializedName("typesort")
        public String typeSort;
        @SerializedName("typetype")
        public String typeType;
        @SerializedName("store")
        public String store;

        public String getStore() {
            return store;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getTypeSort() {
            return typeSort;
        }

        @Override
        public String toString() {
            return "RebateType{" +
                    "typeid='" + typeId + '\'' +
                    ", typename='" + typeName + '\'' +
                    ", typesort='" + typeSort + '\'' +
                    ", typetype='" + typeType + '\'' +
                    ", store='" + store + '\'' +
                    '}';
        }

        public String getTypeType() {
            return typeType;
        }
    }
}
