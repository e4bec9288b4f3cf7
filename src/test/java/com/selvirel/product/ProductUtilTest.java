/*
 * Pins the values that ProductUtil returns for this build: three tool flags off, isUseQttLogin on,
 * the SDK id, key and secret strings, and the runtime native id and app name. A change to any of
 * these in ProductUtil fails this test.
 */
package com.selvirel.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The per-product ids and switches of this build (com.jt.lkjsb.video). */
public class ProductUtilTest {

    @Test
    public void valuesForThisProduct() {
        assertFalse(ProductUtil.isSxcWeatherTools());
        assertFalse(ProductUtil.isQcWeatherTools());
        assertFalse(ProductUtil.isSwtjTools());
        assertTrue(ProductUtil.isUseQttLogin());
        assertEquals("YOUR_BUGLY_APP_ID", ProductUtil.getBuglyAppId());
        assertEquals("YOUR_STAT_APP_ID", ProductUtil.getStatAppId());
        assertEquals("YOUR_APP_KEY", ProductUtil.getAppKey());
        assertEquals("YOUR_PUSH_APP_ID", ProductUtil.getPushAppId());
        assertEquals("YOUR_APP_SECRET", ProductUtil.getAppSecret());
        // The native id is compared as the string "183", not as a number.
        assertEquals("183", ProductUtil.getQruntimeNativeId());
        assertEquals("Rddz.lkjsb", ProductUtil.getQruntimeAppName());
    }
}
