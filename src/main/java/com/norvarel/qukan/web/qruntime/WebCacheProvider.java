package com.norvarel.qukan.web.qruntime;

/**
 * The app's IH5CacheProvider.
 */
public class WebCacheProvider implements com.norvarel.open.webcache.IH5CacheProvider {
}
