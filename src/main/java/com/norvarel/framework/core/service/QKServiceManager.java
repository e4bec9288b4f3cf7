/*
 * Keeps a process-wide registry that maps service keys to ServiceCreator objects and hands out
 * service instances on request. Every add overload ends in add(Object, ServiceCreator), and every
 * Class key is first replaced by its class name, so get(Foo.class) and a get with that name as a
 * String reach the same entry. All get overloads end in load, which runs the registered
 * ServiceMatchers for String keys and then asks the stored creator to build the result. The static
 * block registers five interface-to-implementation pairs when the class is first initialized.
 */
package com.norvarel.framework.core.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QKServiceManager {

    private static final String TAG = "QKServiceManager";

    /**
     * Keys are in practice Strings whenever they came from a Class; a later put for the same key
     * replaces the earlier creator, so the last registration wins.
     */
    private static final Map<Object, ServiceCreator> SERVICE_CLASSES = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so matchService can iterate while matchers are being added or cleared from
     * another thread.
     */
    private static final List<ServiceMatcher> sServiceMatcher = new CopyOnWriteArrayList<>();
    /**
     * 添加service的其他形式
     */
    public static <T> void add(Object service, ServiceCreator<T> creator) {
        // Rejects null arguments and empty strings before storing; ConcurrentHashMap would refuse
        // a null key or value anyway, but with a less specific error.
        checkNotNull(service, creator);
        SERVICE_CLASSES.put(service, creator);
    }

    public static <T> void add(Class<T> service, ServiceCreator<T> creator) {
        checkNotNull(service, creator);
        Logger.w("QKServiceManager.add service key is Class! -> " + service);
        // Converting to the name means the Class object itself is never stored as a key.
        add(transformClassKey(service), creator);
    }

    /**
     * 建议都使用这种
     */
    public static <T> void add(Object service, Class<T> serviceImpl, boolean singleton) {
        checkNotNull(service, serviceImpl);
        // Only the implementation's class name and the singleton flag are handed to the creator.
        add(service, new LazyEmptyArgsServiceCreator(serviceImpl.getName(), singleton));
    }

    public static <T> void add(Class<T> service, Class<T> serviceImpl, boolean singleton) {
        checkNotNull(service, serviceImpl);
        Logger.w("QKServiceManager.add service key is Class! -> " + service);
        add(transformClassKey(service), new LazyEmptyArgsServiceCreator(serviceImpl.getName(), singleton));
    }

    /**
     * 不推荐使用这种
     */
    public static <T> void add(Object service, T instance) {
        checkNotNull(service, instance);
        add(service, new InstantServiceCreator(instance));
    }

    public static <T> void add(Class<T> service, T instance) {
        checkNotNull(service, instance);
        Logger.w("QKServiceManager.add service key is Class! -> " + service);
        add(transformClassKey(service), new InstantServiceCreator(instance));
    }

    public static <T> void add(Object service, Class<? extends T> impl) {
        checkNotNull(service, impl);
        // Same as the three-argument form with the singleton flag fixed to false.
        add(service, new LazyEmptyArgsServiceCreator(impl.getName(), false));
    }

    public static <T> void add(Class<T> service, Class<? extends T> impl) {
        checkNotNull(service, impl);
        Logger.w("QKServiceManager.add service key is Class! -> " + service);
        add(transformClassKey(service), new LazyEmptyArgsServiceCreator(impl.getName(), false));
    }

    public static <T> void add(String service, String serviceImplName, boolean dynamic) {
        checkNotNull(service, serviceImplName);
        Logger.w("QKServiceManager.add service key is Class! -> " + service);
        add(service, new LazyEmptyArgsServiceCreator(serviceImplName, dynamic));
    }

    /**
     * @deprecated please use add(Object service, Class<T> serviceImpl, boolean singleton) instead!
     * @param info
     */
    @Deprecated
    public static void add(QKServiceInfo info) {
        // Incomplete info is ignored rather than rejected: a null info, a null service, or an
        // instance-type info without an instance registers nothing.
        if (info == null || info.service == null || (info.isInstance && info.instance == null)) return;
        add(transformClassKey(info.service), new ServiceCreator() {
            @Override
            public Object create(Object... args) {
                try {
                    // Non-instance entries call newInstance on every create, so each get returns a
                    // fresh object; a failure here becomes IllegalArgumentException, which load
                    // then replaces with IllegalStateException.
                    return info.isInstance ? info.instance : info.serviceImpl.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("Can't initialize class, please check if it has been registered");
                }
            }
        });
    }

    /**
     * 清空所有已注册的service
     */
    public static void reload() {
        // Drops every creator, including those from the static block, but leaves the matchers
        // registered; gets fail afterwards until services are added again.
        SERVICE_CLASSES.clear();
    }

    public static <T> void reset(final String key, final Class<T> clazz, final boolean singleton) {
        checkNotNull(key, clazz);
        // Unlike add(Class, ...), the key is used verbatim, so replacing a Class-based
        // registration needs the fully qualified class name as the key.
        SERVICE_CLASSES.put(key, new LazyEmptyArgsServiceCreator<>(clazz.getName(), singleton));
    }

    public static <T> void reset(final String key, final T instance) {
        checkNotNull(key, instance);
        SERVICE_CLASSES.put(key, new InstantServiceCreator<>(instance));
    }


    @NonNull
    public static <T> T get(Object clazz) {
        return load(clazz);
    }

    @NonNull
    public static <T> T get(Object clazz, Object... args) {
        return load(clazz, args);
    }

    @NonNull
    public static <T> T get(Class<T> clazz) {
        checkNotNull(clazz);
        Logger.w("QKServiceManager.get service key is Class! -> " + clazz);
        return get(transformClassKey(clazz));

    }

    @NonNull
    public static <T> T get(Class<T> clazz, Object... args) {
        checkNotNull(clazz);
        Logger.w("QKServiceManager.get service key is Class! -> " + clazz);
        return get(transformClassKey(clazz), args);
    }

    @NonNull
    private static <T> T load(Object service, Object... args) {
        checkNotNull(service);
        // 匹配可能的service
        if (service instanceof String) {
            // Matchers run before the lookup on every String-keyed get, which gives a matcher the
            // chance to add a creator for this key before it is looked up; Class keys arrive here
            // as Strings and go through this too.
            matchService(service.toString());
        }
        try {
            ServiceCreator creator = SERVICE_CLASSES.get(service);
            // This exception is caught just below, so callers see only the shorter message built
            // in the catch.
            if (creator == null) {
                throw new IllegalStateException("Cannot get Service " + service + ", get serviceCreator failed!");
            }
            // The cast is unchecked; a wrong T surfaces as ClassCastException at the caller's
            // assignment, outside this try.
            return (T) creator.create(args);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot get Service " + service);
        }
    }

    private static void checkNotNull(Object... obj) {
        // Example: checkNotNull("key", null) and checkNotNull("", impl) both throw
        // NullPointerException, because an empty string counts as missing.
        if (obj == null || obj.length <= 0) throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
        for (Object o : obj) {
            if (o == null) throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
            if (String.class.isInstance(o) && TextUtils.isEmpty((String) o)) throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
        }
    }

    private static Object transformClassKey(Class clazz) {
        return clazz.getName();
    }

    // 原样返回传入的路径
    private static String safeTransform(String path) {
        return path;
    }

    private static void matchService(String service) {
        if (service == null) return;
        for (ServiceMatcher matcher : sServiceMatcher) {
            if (matcher != null) {
                matcher.match(service);
            }
        }
    }

    public static void registerMatchService(ServiceMatcher matcher) {
        // Duplicates are detected with equals, so registering the same matcher twice keeps one
        // entry, and it runs once per lookup.
        if (matcher != null && !sServiceMatcher.contains(matcher)) {
            sServiceMatcher.add(matcher);
        }
    }

    public static void clearAllMatchers() {
        sServiceMatcher.clear();
    }

    public static Class safeCreate(String path) {
        try {
            // Class.forName initializes the named class as well as loading it.
            return Class.forName(path);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // Rethrown unchecked; when called from the static block this makes initialization of
            // QKServiceManager fail with ExceptionInInitializerError, and later uses of the class
            // then fail as well.
            throw new RuntimeException(e);
        }
    }

    static {
        // This block must stay below the two map fields, because static initializers run in
        // textual order and add needs SERVICE_CLASSES to exist. Each pair goes through add(Class,
        // Class, boolean), so each interface is stored under its class name; the third argument is
        // the singleton flag, which is true only for the login provider.
        add(safeCreate("com.norvarel.qu.open.BizBridgeRegisterInterface"),
                safeCreate("com.norvarel.qukan.web.qruntime.BizBridgeRegisterImpl"), false);

        add(safeCreate("com.norvarel.open.webcache.IH5CacheProvider"),
                safeCreate("com.norvarel.qukan.web.qruntime.WebCacheProvider"), false);

        add(safeCreate("com.norvarel.open.biz.login.provider.ILoginKitProvider"),
                safeCreate("com.selvirel.video.qkdbase.provider.LoginKitProvider"), true);

        add(safeCreate("com.norvarel.qu.open.web.qruntime.IQWebProvider"),
                safeCreate("com.norvarel.qu.open.provider.QWebViewProvider"), false);

        add(safeCreate("com.norvarel.bridge.IBridgeProvider"),
                safeCreate("com.norvarel.qu.open.provider.BridgeProvider"), false);
    }
}
