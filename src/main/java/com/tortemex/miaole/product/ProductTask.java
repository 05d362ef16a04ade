/*
 * Builds the product lookup: the base URL with ct=pay&ac=product appended, and the base params
 * from BaseRequest with the product id added.
 */
package com.tortemex.miaole.product;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

/**
 * 商品信息接口: looks up one product by its id.
 */
public class ProductTask extends BaseRequest {

    private final String productId;

    public ProductTask(Activity activity, String productId) {
        super(activity);
        this.productId = productId;
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=pay&ac=product");
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // The id given to the constructor goes out under the key productid.
        params.putIfNotEmpty("productid", productId);
        return params;
    }
}
