package com.selvirel.product;

/**
 * The products this code is built for; this build is {@link #VIDEO}.
 */
public enum AppProduct {
    VIDEO, QCWEATHER, TQSXC
}
