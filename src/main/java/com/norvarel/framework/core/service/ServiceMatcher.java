package com.norvarel.framework.core.service;

/**
 * Asked before each String lookup, so it can register the service just in time.
 */
public interface ServiceMatcher {

    void match(String service);
}
