package com.selvirel.sdk;

import java.net.InetAddress;

/**
 * Where the API server is. {@link #baseUrl} is the base URL without a trailing slash; it is a
 * setting, not a constant: the system property {@code qkd.api.url} when given, else port
 * {@code qkd.api.port} (8390) on this machine's loopback address. Tests and the launcher set it
 * to the backend stand-in they start.
 */
public class UrlConstants {
    public static String baseUrl = System.getProperty("qkd.api.url", "http://"
            + InetAddress.getLoopbackAddress().getHostAddress() + ":" + Integer.getInteger("qkd.api.port", 8390));
}
