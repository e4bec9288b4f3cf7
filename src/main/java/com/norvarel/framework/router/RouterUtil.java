package com.norvarel.framework.router;

import android.content.Context;
import android.net.Uri;

import com.norvarel.framework.core.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the links the server hands out, and adds route parameters to them.
 */
public class RouterUtil {

    private static final String ROUTE_PREFIX = "qkan://app/";
    private static final String WEB_ROUTE = ROUTE_PREFIX + "web_activity";

    /**
     * Opens a link: {@code qkan://app/...} through the router (query parameters as extras), an
     * http(s) page in the web page, and {@code qkd://<host>/jump?data=<json>} whose
     * {@code destClass} "qapp_web_trans" opens the web page with {@code params} as extras. Any other
     * link, or a null one, opens nothing.
     */
    public static void openSpecifiedPage(Context context, Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (context == null || scheme == null) {
            return;
        }
        if (scheme.equals("qkan")) {
            Router.build(uri.toString()).go(context);
        } else if (scheme.equals("http") || scheme.equals("https")) {
            Router.build(WEB_ROUTE).with("extra_web_url", uri.toString()).go(context);
        } else if (scheme.equals("qkd") && uri.getQueryParameter("data") != null) {
            try {
                JSONObject data = new JSONObject(uri.getQueryParameter("data"));
                JSONObject params = data.optJSONObject("params");
                if (!"qapp_web_trans".equals(data.optString("destClass")) || params == null) {
                    return;
                }
                Router router = Router.build(WEB_ROUTE);
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    router.with(key, params.get(key));
                }
                router.go(context);
            } catch (JSONException e) {
                Logger.w("RouterUtil: bad jump data in " + uri);
            }
        }
    }

    /**
     * Returns the link with {@code key1=value1&key2=value2} added when it opens the route
     * {@code qkan://app/<route1>} or {@code qkan://app/<route2>}; any other link comes back unchanged.
     */
    public static Uri insertParam(Uri uri, String key1, String value1, String key2, boolean value2,
                                  String route1, String route2) {
        String route = uri.toString().split("[?#]", 2)[0];
        if (!route.equals(ROUTE_PREFIX + route1) && !route.equals(ROUTE_PREFIX + route2)) {
            return uri;
        }
        return uri.buildUpon().appendQueryParameter(key1, value1)
                .appendQueryParameter(key2, String.valueOf(value2)).build();
    }
}
