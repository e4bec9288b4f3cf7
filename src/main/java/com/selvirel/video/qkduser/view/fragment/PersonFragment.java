package com.selvirel.video.qkduser.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/**
 * Route target {@code qkan://app/fragment/person_fragment}: a plain page with its title. It also
 * holds the card-task rounds the card dialogs share.
 */
public class PersonFragment extends TitleFragment {
    /** The server's current card round (QkdApi sets it from each card-task reply); -1 before any. */
    public static int cardRound = -1;
    /** The round whose tasks were last asked to be refreshed; -1 before any. */
    public static int refreshedCardRound = -1;
    /** The round whose card coin was last settled; -1 before any. */
    public static int coinCardRound = -1;

    public PersonFragment() {
        super("我的");
    }
}
