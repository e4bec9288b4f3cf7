package com.norvarel.bridge.base.model;

/**
 * Requests of the web bridge; only the options for opening a web page are used.
 */
public class ApiRequest {

    /** How to open a web page: its url, the status bar style and the web engine. */
    public static class WebViewOptions {
        public boolean translucentStatusBarEnable;
        public String url;
        public int engine;
    }
}
