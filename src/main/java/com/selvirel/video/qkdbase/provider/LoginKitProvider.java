package com.selvirel.video.qkdbase.provider;

/**
 * The app's ILoginKitProvider.
 */
public class LoginKitProvider implements com.norvarel.open.biz.login.provider.ILoginKitProvider {
}
