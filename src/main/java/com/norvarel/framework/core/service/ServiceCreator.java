package com.norvarel.framework.core.service;

/**
 * Makes, or hands back, the service registered under a key.
 */
public interface ServiceCreator<T> {

    T create(Object... args);
}
