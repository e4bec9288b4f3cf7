package com.norvarel.open.biz.login.provider;

/**
 * Provides the login kit. Registered in QKServiceManager; no caller here.
 */
public interface ILoginKitProvider {
}
