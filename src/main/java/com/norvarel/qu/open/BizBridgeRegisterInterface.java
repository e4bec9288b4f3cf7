package com.norvarel.qu.open;

/**
 * Registers the business bridges of the web runtime. Registered in QKServiceManager; no caller here.
 */
public interface BizBridgeRegisterInterface {
}
