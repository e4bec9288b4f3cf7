package com.norvarel.bridge;

/**
 * Provides the JS bridge. Registered in QKServiceManager; no caller here.
 */
public interface IBridgeProvider {
}
