package com.norvarel.qu.open.provider;

/**
 * The app's IBridgeProvider.
 */
public class BridgeProvider implements com.norvarel.bridge.IBridgeProvider {
}
