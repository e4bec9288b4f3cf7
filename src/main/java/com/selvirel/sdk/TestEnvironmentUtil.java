package com.selvirel.sdk;

/**
 * Whether the app runs against a test environment (shows debug labels only).
 */
public class TestEnvironmentUtil {
    public static boolean isDebugMode = false;
}
