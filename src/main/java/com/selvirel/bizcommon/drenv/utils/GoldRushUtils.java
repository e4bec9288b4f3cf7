/*
 * Static helpers for the red-envelope screens. One checks permissions by combining the overlay
 * permission with two flags stored in MMKV under "swtj". One sends a logged-out user to the login
 * route. One applies a bold font asset that is loaded once and then shared.
 */
package com.selvirel.bizcommon.drenv.utils;

import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;

public class GoldRushUtils {

    /**
     * Loaded on the first applyDinTypeface call and reused by every later call.
     */
    private static Typeface typeface;

    public static boolean hasRedEnvPermissions() {
        boolean hasFloatPermission = FloatPermissionHelper.canDrawOverlays(ContextUtil.getContext());
        // Both flags read as false when they were never stored, so the check fails until something
        // writes them.
        boolean hasAutoStart = MmkvUtil.getInstance().getBoolean("swtj", "key_has_autostart_permission", false);
        boolean hasBackPop = MmkvUtil.getInstance().getBoolean("swtj", "key_has_backpop_permission", false);
        return hasFloatPermission && hasAutoStart && hasBackPop;
    }

    /**
     * @return true when it opened the login page (the user is not logged in)
     */
    public static boolean ensureLoggedIn(String from, @StringRes int hint) {
        boolean isLoggedIn = AccountUtil.getInstance().isRealLogin();
        if (!isLoggedIn) {
            Router.build("qkan://app/account_login").with("from", from).with("extra_login_dialog_fragment_style", 0).
                    with("extra_login_dialog_fragment_title", StringUtils.getString(hint)).go(ContextUtil.getContext());
        }
        // Returns true when it redirected to login, so the caller should stop its own flow.
        return !isLoggedIn;
    }

    public static void applyDinTypeface(TextView... views) {
        if (typeface == null) {
            // Loaded even when no views are passed.
            typeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
        }
        if (views != null && views.length > 0) {
            for (TextView view : views) {
                // Null entries in the varargs are skipped, not treated as errors.
                if (view != null) {
                    view.setTypeface(typeface);
                }
            }
        }
    }
}
