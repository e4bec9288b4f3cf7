package com.selvirel.video.qkduser.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/person_fragment}: a plain page with its title. */
public class PersonFragment extends TitleFragment {

    public PersonFragment() {
        super("我的");
    }
}
