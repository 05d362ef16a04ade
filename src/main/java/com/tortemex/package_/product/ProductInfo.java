/*
 * Gson model for one product, holding its id, name, price and an extra param field. The price
 * arrives and stays a string, so any arithmetic needs the caller to parse it first.
 */
package com.tortemex.package_.product;

import com.google.gson.annotations.SerializedName;
import com.tortemex.package_.model.BaseModel;

public class ProductInfo extends BaseModel {

    @SerializedName("param")
    public String param;

    @SerializedName("productname")
    public String productName;

    @SerializedName("price")
    public String price;

    @SerializedName("productid")
    public String productId;

    public String getParam() {
        return param;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }
}
