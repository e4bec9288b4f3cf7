package com.norvarel.qu.open.web.qruntime;

/**
 * Provides the web view of the web runtime. Registered in QKServiceManager; no caller here.
 */
public interface IQWebProvider {
}
