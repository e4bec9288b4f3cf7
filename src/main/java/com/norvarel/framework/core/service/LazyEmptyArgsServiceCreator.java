package com.norvarel.framework.core.service;

/**
 * Loads the implementation by name on first use and builds it through its public no-arg
 * constructor; the arguments are ignored. A singleton keeps the first instance.
 */
public class LazyEmptyArgsServiceCreator<T> implements ServiceCreator<T> {

    private final String implClassName;
    private final boolean singleton;
    private volatile T instance;

    public LazyEmptyArgsServiceCreator(String implClassName, boolean singleton) {
        this.implClassName = implClassName;
        this.singleton = singleton;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T create(Object... args) {
        if (!singleton) {
            return newInstance();
        }
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = newInstance();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private T newInstance() {
        try {
            return (T) Class.forName(implClassName).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't initialize class " + implClassName, e);
        }
    }
}
