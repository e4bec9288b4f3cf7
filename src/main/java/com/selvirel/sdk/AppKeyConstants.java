package com.selvirel.sdk;

import com.selvirel.product.AppProduct;

/**
 * Keys of this build: which product it is.
 */
public class AppKeyConstants {
    public static AppProduct PRODUCT = AppProduct.VIDEO;
}
