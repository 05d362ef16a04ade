package com.tortemex.miaole.product;

/**
 * Reply of ct=pay&ac=product: the same price/productid/productname/param model as the package_
 * copy.
 */
public class ProductInfo extends com.tortemex.package_.product.ProductInfo {
}
