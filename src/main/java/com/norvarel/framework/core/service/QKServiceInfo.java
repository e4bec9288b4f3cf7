package com.norvarel.framework.core.service;

/**
 * A service registration in one object, for the deprecated QKServiceManager.add(QKServiceInfo).
 */
public class QKServiceInfo {

    public Class<?> service;
    public Class<?> serviceImpl;
    public boolean isInstance;
    public Object instance;
}
