package com.norvarel.qu.open.provider;

/**
 * The app's IQWebProvider.
 */
public class QWebViewProvider implements com.norvarel.qu.open.web.qruntime.IQWebProvider {
}
