/*
 * Requests one product's details from the pay/product endpoint. It sends the product id given at
 * construction on top of the base parameters.
 */
package com.tortemex.package_.product;

import android.app.Activity;

import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class ProductRequest extends BaseRequest {
    public final String productId;

    public ProductRequest(Activity activity, String productId) {
        super(activity);
        this.productId = productId;
    }

    @Override
    public String getRequestUrl() {
        String url = baseUrl();
        url = url.concat("ct=pay&ac=product");
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams requestParams = super.buildRequestParams();
        // The id goes out under the "productid" key, the same key ProductInfo maps.
        requestParams.addParams("productid", productId);
        return requestParams;
    }
}
