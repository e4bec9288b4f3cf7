package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.router.template.RouteTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a route: {@code Router.build(path).with(key, value).requestCode(code).go(context or fragment)}.
 * The path is looked up as an exact string without its query, whose parameters become String
 * extras; the target gets the extras and the matched path as intent data. A fragment target opens
 * inside the activity of the {@code fragment_container} route, which reads the fragment's class name
 * from {@link #EXTRA_FRAGMENT}. An unknown path opens nothing.
 */
public class Router {

    public static final String EXTRA_FRAGMENT = "extra_fragment_class";
    private static final String CONTAINER = "qkan://app/fragment_container";
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    private final String path;
    private final Bundle extras = new Bundle();
    private int requestCode = -1;

    private Router(String path) {
        this.path = path;
    }

    /** Adds a module's routes; RouterComponent calls it for every table. */
    public static void addRouteTable(RouteTable table) {
        table.handle(ROUTES);
    }

    public static Router build(String uri) {
        Router router = new Router(uri.split("[?#]", 2)[0]);
        Uri parsed = Uri.parse(uri);
        for (String name : parsed.getQueryParameterNames()) {
            router.extras.putString(name, parsed.getQueryParameter(name));
        }
        return router;
    }

    /** Stores the value as an extra of its own type (Integer and int both read with getIntExtra). */
    public Router with(String key, Object value) {
        if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        }
        return this;
    }

    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Starts the target from the context: for a result from an Activity, in a new task from any other context. */
    public void go(Context context) {
        Intent intent = intent(context);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /** Starts the target from the fragment, so that the fragment's onActivityResult gets the request code. */
    public void go(Fragment fragment) {
        Intent intent = fragment.getActivity() == null ? null : intent(fragment.getActivity());
        if (intent == null) {
            return;
        }
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    private Intent intent(Context context) {
        Class<?> target = ROUTES.get(path);
        if (target != null && Fragment.class.isAssignableFrom(target)) {
            extras.putString(EXTRA_FRAGMENT, target.getName());
            target = ROUTES.get(CONTAINER);
        }
        if (target == null) {
            Logger.w("Router: no route for " + path);
            return null;
        }
        return new Intent(context, target).setData(Uri.parse(path)).putExtras(extras);
    }
}
