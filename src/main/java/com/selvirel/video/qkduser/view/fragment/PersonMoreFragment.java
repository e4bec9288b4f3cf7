package com.selvirel.video.qkduser.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/person_more_fragment}: a plain page with its title. */
public class PersonMoreFragment extends TitleFragment {

    public PersonMoreFragment() {
        super("更多");
    }
}
