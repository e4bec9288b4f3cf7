package com.selvirel.product;

/**
 * The products built from this code; AppKeyConstants.PRODUCT says which one this build is.
 */
public enum AppProduct {
    QCWEATHER,
    TQSXC,
    VIDEO
}
