package com.selvirel.video.qkduser.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/login_fragment}: a plain page with its title. */
public class LoginDialogFragment extends TitleFragment {

    public LoginDialogFragment() {
        super("登录");
    }
}
