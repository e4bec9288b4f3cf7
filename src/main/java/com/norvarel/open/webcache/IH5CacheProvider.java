package com.norvarel.open.webcache;

/**
 * Provides the H5 page cache. Registered in QKServiceManager; no caller here.
 */
public interface IH5CacheProvider {
}
