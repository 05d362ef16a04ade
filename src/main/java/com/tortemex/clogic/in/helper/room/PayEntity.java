/*
 * Plain holder of one order row, with a getter and setter for each of its five columns as
 * PayDaoImpl reads and writes them; it checks nothing itself.
 */
package com.tortemex.clogic.in.helper.room;

/**
 * One order saved to the JiuLiPayTable table. id is given by the database on insert.
 */
public class PayEntity {
    /**
     * Stays 0 until set, which PayDaoImpl's insert takes as a request for a new id.
     */
    private int id;
    private String userId;
    private String orderId;
    private String price;
    private String payType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Strings are wrapped in quotes, so a null field prints as 'null'.
        return "PayEntity{id=" + id + ", userId='" + userId + "', orderId='" + orderId + "', price='" + price
                + "', payType='" + payType + "'}";
    }
}
