package com.norvarel.bridge.util;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.framework.router.Router;

/**
 * The web bridge's app helpers.
 */
public class AppUtils {

    /** Opens options.url in the web page; an empty url opens nothing. */
    public static void openWebPage(Context context, ApiRequest.WebViewOptions options) {
        if (!TextUtils.isEmpty(options.url)) {
            Router.build("qkan://app/web_activity").with("extra_web_url", options.url).go(context);
        }
    }
}
