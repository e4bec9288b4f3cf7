/*
 * Answers per-product settings by switching on one fixed package-name literal, so no method takes
 * input and each result is settled by that literal alone. The flag methods report whether the
 * literal names one given product. The lookup methods map it to a string. Some lookups send every
 * listed name through one shared default and never fail; the others throw NullPointerException
 * when the literal has no case. No state is shared and calls may come in any order, but the same
 * literal is repeated in every method, so the methods describe one product only while all copies
 * match.
 */
package com.selvirel.product;

/**
 * Per-product configuration, selected by the package name the build was made for.
 */
public class ProductUtil {
    /**
     * Compares two different constant strings, so with the current literal this always returns
     * false.
     */
    public static boolean isSxcWeatherTools() {
        // String.equals on literals is evaluated at run time like any other call, but both
        // operands are fixed, so the outcome cannot change between calls.
        return "com.jt.lkjsb.video".equals("com.jt.sxcweather.tools");
    }

    /**
     * Same shape as isSxcWeatherTools with another target name; with the current literal it
     * returns false.
     */
    public static boolean isQcWeatherTools() {
        return "com.jt.lkjsb.video".equals("com.jt.qcweather.tools");
    }

    /**
     * Uses a switch instead of equals, with the same effect: true only when the literal is exactly
     * the one case label, false otherwise.
     */
    public static boolean isSwtjTools() {
        // A string switch matches on hashCode and then equals, so only an exact, case-sensitive
        // match reaches the true branch.
        switch ("com.jt.lkjsb.video") {
            case "com.jt.swtj.tools":
                return true;
            default:
                return false;
        }
    }

    /**
     * Covers 36 package names, and every case returns the same constant. Because there is no
     * fall-through, a name missing from the list reaches the throwing default rather than sharing
     * a value. So adding a product here needs its own case.
     */
    public static String getBuglyAppId() {
        // The current literal matches its own case further down, so this returns the shared
        // constant and does not throw.
        switch ("com.jt.lkjsb.video") {
            case "com.hd.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.wk.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.tableau.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.xixi.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.selvirel.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.qttlite.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.kunclean.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.hanhan.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.rhjs.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.qzclean.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.zzclean.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.sxcweather.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.qcweather.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.bbxllq.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.kjqlds.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.hyjsb.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.swtj.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.kzqlds.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.qjql.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.lzql.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.jbql.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.ppllq.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.ngjsb.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.wfllzs.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.lkjsb.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.qlzdq.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.zzllq.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.ktllq.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.ksllq.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.jjllq.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.yyjsb.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.ddjsb.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.kkjsb.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.jjjsb.video":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.bzrl.tools":
                return "YOUR_BUGLY_APP_ID";
            case "com.jt.jjrl.tools":
                return "YOUR_BUGLY_APP_ID";
            // Any package name outside the 36 listed ones ends here. The thrown exception signals
            // a missing table entry, not a null argument, since nothing here is null.
            default:
                throw new NullPointerException("getBuglyAppId--no value match");
        }
    }

    /**
     * Lists the same 36 names as getBuglyAppId, but every label falls through to default. As a
     * result, any literal, listed or not, returns the same value and this method can never throw.
     */
    public static String getStatAppId() {
        switch ("com.jt.lkjsb.video") {
            case "com.hd.video":
            case "com.wk.video":
            case "com.tableau.video":
            case "com.xixi.video":
            case "com.selvirel.video":
            case "com.jt.qttlite.video":
            case "com.jt.kunclean.video":
            case "com.jt.hanhan.video":
            case "com.jt.rhjs.video":
            case "com.jt.qzclean.tools":
            case "com.jt.zzclean.tools":
            case "com.jt.sxcweather.tools":
            case "com.jt.qcweather.tools":
            case "com.jt.bbxllq.tools":
            case "com.jt.kjqlds.tools":
            case "com.jt.hyjsb.video":
            case "com.jt.swtj.tools":
            case "com.jt.kzqlds.tools":
            case "com.jt.qjql.tools":
            case "com.jt.lzql.tools":
            case "com.jt.jbql.tools":
            case "com.jt.ppllq.tools":
            case "com.jt.ngjsb.video":
            case "com.jt.wfllzs.tools":
            case "com.jt.lkjsb.video":
            case "com.jt.qlzdq.tools":
            case "com.jt.zzllq.tools":
            case "com.jt.ktllq.tools":
            case "com.jt.ksllq.tools":
            case "com.jt.jjllq.tools":
            case "com.jt.yyjsb.video":
            case "com.jt.ddjsb.video":
            case "com.jt.kkjsb.video":
            case "com.jt.jjjsb.video":
            case "com.jt.bzrl.tools":
            case "com.jt.jjrl.tools":
            // Sharing the default with all labels means the case list has no effect on the result.
            // A per-product value would need its own return placed before this group.
            default:
                return "YOUR_STAT_APP_ID";
        }
    }

    /**
     * Built like getStatAppId: all 36 labels fall through to one default, so the result does not
     * depend on the literal and no exception is possible.
     */
    public static String getAppKey() {
        switch ("com.jt.lkjsb.video") {
            case "com.hd.video":
            case "com.wk.video":
            case "com.tableau.video":
            case "com.xixi.video":
            case "com.selvirel.video":
            case "com.jt.qttlite.video":
            case "com.jt.kunclean.video":
            case "com.jt.hanhan.video":
            case "com.jt.rhjs.video":
            case "com.jt.qzclean.tools":
            case "com.jt.zzclean.tools":
            case "com.jt.sxcweather.tools":
            case "com.jt.qcweather.tools":
            case "com.jt.bbxllq.tools":
            case "com.jt.kjqlds.tools":
            case "com.jt.hyjsb.video":
            case "com.jt.swtj.tools":
            case "com.jt.kzqlds.tools":
            case "com.jt.qjql.tools":
            case "com.jt.lzql.tools":
            case "com.jt.jbql.tools":
            case "com.jt.ppllq.tools":
            case "com.jt.ngjsb.video":
            case "com.jt.wfllzs.tools":
            case "com.jt.lkjsb.video":
            case "com.jt.qlzdq.tools":
            case "com.jt.zzllq.tools":
            case "com.jt.ktllq.tools":
            case "com.jt.ksllq.tools":
            case "com.jt.jjllq.tools":
            case "com.jt.yyjsb.video":
            case "com.jt.ddjsb.video":
            case "com.jt.kkjsb.video":
            case "com.jt.jjjsb.video":
            case "com.jt.bzrl.tools":
            case "com.jt.jjrl.tools":
            // Sits in the same group as every label above, so each product and any unknown name
            // get this one string.
            default:
                return "YOUR_APP_KEY";
        }
    }

    /**
     * Same fall-through table as getStatAppId and getAppKey: each of the 36 names and any unlisted
     * name return the single default value.
     */
    public static String getPushAppId() {
        switch ("com.jt.lkjsb.video") {
            case "com.hd.video":
            case "com.wk.video":
            case "com.tableau.video":
            case "com.xixi.video":
            case "com.selvirel.video":
            case "com.jt.qttlite.video":
            case "com.jt.kunclean.video":
            case "com.jt.hanhan.video":
            case "com.jt.rhjs.video":
            case "com.jt.qzclean.tools":
            case "com.jt.zzclean.tools":
            case "com.jt.sxcweather.tools":
            case "com.jt.qcweather.tools":
            case "com.jt.bbxllq.tools":
            case "com.jt.kjqlds.tools":
            case "com.jt.hyjsb.video":
            case "com.jt.swtj.tools":
            case "com.jt.kzqlds.tools":
            case "com.jt.qjql.tools":
            case "com.jt.lzql.tools":
            case "com.jt.jbql.tools":
            case "com.jt.ppllq.tools":
            case "com.jt.ngjsb.video":
            case "com.jt.wfllzs.tools":
            case "com.jt.lkjsb.video":
            case "com.jt.qlzdq.tools":
            case "com.jt.zzllq.tools":
            case "com.jt.ktllq.tools":
            case "com.jt.ksllq.tools":
            case "com.jt.jjllq.tools":
            case "com.jt.yyjsb.video":
            case "com.jt.ddjsb.video":
            case "com.jt.kkjsb.video":
            case "com.jt.jjjsb.video":
            case "com.jt.bzrl.tools":
            case "com.jt.jjrl.tools":
            default:
                return "YOUR_PUSH_APP_ID";
        }
    }

    /**
     * Follows the same fall-through pattern: the literal is switched on but cannot change the
     * outcome, and no input leads to an exception.
     */
    public static String getAppSecret() {
        switch ("com.jt.lkjsb.video") {
            case "com.hd.video":
            case "com.wk.video":
            case "com.tableau.video":
            case "com.xixi.video":
            case "com.selvirel.video":
            case "com.jt.qttlite.video":
            case "com.jt.kunclean.video":
            case "com.jt.hanhan.video":
            case "com.jt.rhjs.video":
            case "com.jt.qzclean.tools":
            case "com.jt.zzclean.tools":
            case "com.jt.sxcweather.tools":
            case "com.jt.qcweather.tools":
            case "com.jt.bbxllq.tools":
            case "com.jt.kjqlds.tools":
            case "com.jt.hyjsb.video":
            case "com.jt.swtj.tools":
            case "com.jt.kzqlds.tools":
            case "com.jt.qjql.tools":
            case "com.jt.lzql.tools":
            case "com.jt.jbql.tools":
            case "com.jt.ppllq.tools":
            case "com.jt.ngjsb.video":
            case "com.jt.wfllzs.tools":
            case "com.jt.lkjsb.video":
            case "com.jt.qlzdq.tools":
            case "com.jt.zzllq.tools":
            case "com.jt.ktllq.tools":
            case "com.jt.ksllq.tools":
            case "com.jt.jjllq.tools":
            case "com.jt.yyjsb.video":
            case "com.jt.ddjsb.video":
            case "com.jt.kkjsb.video":
            case "com.jt.jjjsb.video":
            case "com.jt.bzrl.tools":
            case "com.jt.jjrl.tools":
            default:
                return "YOUR_APP_SECRET";
        }
    }

    /**
     * Lists only the products that have a runtime entry. "com.hd.video", "com.wk.video",
     * "com.tableau.video", "com.xixi.video", "com.selvirel.video", "com.jt.qttlite.video",
     * "com.jt.kunclean.video" and "com.jt.hanhan.video" reach the throwing default. The id is
     * returned as a decimal string; for the current literal it is "183".
     */
    public static String getQruntimeNativeId() {
        // Declared without a value and set only in the matching case. Definite assignment at the
        // return holds because the one path that skips assignment throws instead.
        String value;
        // Covers 28 of the 36 names known to getBuglyAppId, the same 28 that getQruntimeAppName
        // and isUseQttLogin accept, so those three methods succeed or throw together for a given
        // literal.
        switch ("com.jt.lkjsb.video") {
            case "com.jt.rhjs.video":
                value = "112";
                break;
            case "com.jt.qzclean.tools":
                value = "123";
                break;
            case "com.jt.zzclean.tools":
                value = "144";
                break;
            case "com.jt.sxcweather.tools":
                value = "145";
                break;
            case "com.jt.qcweather.tools":
                value = "135";
                break;
            case "com.jt.bbxllq.tools":
                value = "149";
                break;
            case "com.jt.kjqlds.tools":
                value = "151";
                break;
            case "com.jt.hyjsb.video":
                value = "152";
                break;
            case "com.jt.swtj.tools":
                value = "155";
                break;
            case "com.jt.kzqlds.tools":
                value = "157";
                break;
            case "com.jt.qjql.tools":
                value = "160";
                break;
            case "com.jt.lzql.tools":
                value = "161";
                break;
            case "com.jt.jbql.tools":
                value = "162";
                break;
            case "com.jt.ppllq.tools":
                value = "164";
                break;
            case "com.jt.ngjsb.video":
                value = "165";
                break;
            case "com.jt.wfllzs.tools":
                value = "166";
                break;
            // The ids are not sorted by case position. Here 183 is followed by 163, so an id
            // cannot be inferred from where a case sits in the list.
            case "com.jt.lkjsb.video":
                value = "183";
                break;
            case "com.jt.qlzdq.tools":
                value = "163";
                break;
            case "com.jt.zzllq.tools":
                value = "178";
                break;
            case "com.jt.ktllq.tools":
                value = "180";
                break;
            case "com.jt.ksllq.tools":
                value = "179";
                break;
            case "com.jt.jjllq.tools":
                value = "181";
                break;
            case "com.jt.yyjsb.video":
                value = "184";
                break;
            case "com.jt.ddjsb.video":
                value = "185";
                break;
            case "com.jt.kkjsb.video":
                value = "186";
                break;
            case "com.jt.jjjsb.video":
                value = "187";
                break;
            // Two different products share the id 148, so the mapping is not one-to-one and the id
            // alone cannot tell them apart.
            case "com.jt.bzrl.tools":
                value = "148";
                break;
            case "com.jt.jjrl.tools":
                value = "148";
                break;
            // Throws NullPointerException before value is read, so a missing entry fails at this
            // call rather than returning null to the caller.
            default:
                throw new NullPointerException("getQruntimeNativeId--no value match");
        }
        // Only reached after a matching case has assigned value, so the result is never null.
        return value;
    }

    /**
     * Maps the same 28 names as getQruntimeNativeId to a dotted name, prefix then short product
     * token. For the current literal the result is "Rddz.lkjsb". An unlisted name throws, just as
     * in the id lookup.
     */
    public static String getQruntimeAppName() {
        String value;
        switch ("com.jt.lkjsb.video") {
            // The first four cases (qzclean, zzclean, sxcweather, qcweather) share one prefix;
            // every later case uses the other one.
            case "com.jt.qzclean.tools":
                value = "Qukan.qzclean";
                break;
            case "com.jt.zzclean.tools":
                value = "Qukan.zzclean";
                break;
            // The token after the dot here is "tqsxc", not the package segment "sxcweather", so
            // tokens cannot be derived mechanically from the package name.
            case "com.jt.sxcweather.tools":
                value = "Qukan.tqsxc";
                break;
            case "com.jt.qcweather.tools":
                value = "Qukan.qcweather";
                break;
            case "com.jt.bbxllq.tools":
                value = "Rddz.bbxllq";
                break;
            case "com.jt.kjqlds.tools":
                value = "Rddz.kjqlds";
                break;
            case "com.jt.hyjsb.video":
                value = "Rddz.hyjsb";
                break;
            case "com.jt.swtj.tools":
                value = "Rddz.swtj";
                break;
            case "com.jt.kzqlds.tools":
                value = "Rddz.kzqlds";
                break;
            case "com.jt.qjql.tools":
                value = "Rddz.qjql";
                break;
            case "com.jt.lzql.tools":
                value = "Rddz.lzql";
                break;
            case "com.jt.jbql.tools":
                value = "Rddz.jbql";
                break;
            case "com.jt.ppllq.tools":
                value = "Rddz.ppllq";
                break;
            case "com.jt.ngjsb.video":
                value = "Rddz.ngjsb";
                break;
            case "com.jt.wfllzs.tools":
                value = "Rddz.wfllzs";
                break;
            // This is the case the current literal selects. The token equals the package segment
            // "lkjsb", as it does for most entries.
            case "com.jt.lkjsb.video":
                value = "Rddz.lkjsb";
                break;
            case "com.jt.qlzdq.tools":
                value = "Rddz.qlzdq";
                break;
            case "com.jt.zzllq.tools":
                value = "Rddz.zzllq";
                break;
            case "com.jt.ktllq.tools":
                value = "Rddz.ktllq";
                break;
            case "com.jt.ksllq.tools":
                value = "Rddz.ksllq";
                break;
            case "com.jt.jjllq.tools":
                value = "Rddz.jjllq";
                break;
            case "com.jt.yyjsb.video":
                value = "Rddz.yyjsb";
                break;
            case "com.jt.ddjsb.video":
                value = "Rddz.ddjsb";
                break;
            case "com.jt.kkjsb.video":
                value = "Rddz.kkjsb";
                break;
            case "com.jt.jjjsb.video":
                value = "Rddz.jjjsb";
                break;
            // Placed out of order near the end of the switch, and its token "rhspjs" differs from
            // the package segment "rhjs". Order has no effect on matching because string switch
            // labels are distinct.
            case "com.jt.rhjs.video":
                value = "Rddz.rhspjs";
                break;
            case "com.jt.bzrl.tools":
                value = "Rddz.bzrl";
                break;
            case "com.jt.jjrl.tools":
                value = "Rddz.jjrl";
                break;
            // Same failure mode as the other throwing lookups: an unlisted literal raises
            // NullPointerException with the method name in the message.
            default:
                throw new NullPointerException("getQruntimeAppName--no value match");
        }
        return value;
    }

    /**
     * Returns true for exactly four of its 28 names: swtj, wfllzs, lkjsb and yyjsb. With the
     * current literal it returns true. Names outside the 28 throw instead of defaulting to false.
     */
    public static boolean isUseQttLogin() {
        switch ("com.jt.lkjsb.video") {
            case "com.jt.rhjs.video":
                return false;
            case "com.jt.qzclean.tools":
                return false;
            case "com.jt.zzclean.tools":
                return false;
            case "com.jt.sxcweather.tools":
                return false;
            case "com.jt.qcweather.tools":
                return false;
            case "com.jt.bbxllq.tools":
                return false;
            case "com.jt.kjqlds.tools":
                return false;
            case "com.jt.hyjsb.video":
                return false;
            // isSwtjTools is true only for this same package name, so both flags agree for it.
            // With the current literal, though, isSwtjTools is false while this method is true.
            case "com.jt.swtj.tools":
                return true;
            case "com.jt.kzqlds.tools":
                return false;
            case "com.jt.qjql.tools":
                return false;
            case "com.jt.lzql.tools":
                return false;
            case "com.jt.jbql.tools":
                return false;
            case "com.jt.ppllq.tools":
                return false;
            case "com.jt.ngjsb.video":
                return false;
            case "com.jt.wfllzs.tools":
                return true;
            // This case is the current literal, which makes the method's result fixed at true.
            case "com.jt.lkjsb.video":
                return true;
            case "com.jt.qlzdq.tools":
                return false;
            case "com.jt.zzllq.tools":
                return false;
            case "com.jt.ktllq.tools":
                return false;
            case "com.jt.ksllq.tools":
                return false;
            case "com.jt.jjllq.tools":
                return false;
            case "com.jt.yyjsb.video":
                return true;
            case "com.jt.ddjsb.video":
                return false;
            case "com.jt.kkjsb.video":
                return false;
            case "com.jt.jjjsb.video":
                return false;
            case "com.jt.bzrl.tools":
                return false;
            case "com.jt.jjrl.tools":
                return false;
            // Unlike the boolean flags above, an unknown product is not treated as false. It
            // throws, so a new product must be added here explicitly.
            default:
                throw new NullPointerException("isUseQttLogin--no value match");
        }
    }
}
