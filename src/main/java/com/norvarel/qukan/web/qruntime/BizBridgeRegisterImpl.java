package com.norvarel.qukan.web.qruntime;

/**
 * The app's BizBridgeRegisterInterface.
 */
public class BizBridgeRegisterImpl implements com.norvarel.qu.open.BizBridgeRegisterInterface {
}
