package com.selvirel.video.qkduser.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.util.SpUtil;
import com.selvirel.util.anim.SimpleAnimatorListener;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.dialog.CardTaskDialog;

/**
 * A flip card of the card tasks: face down it shows its back, face up its task's coins (the
 * chosen card in its own colour). Opening the chosen card of a fresh round (status 0) remembers
 * its task id and opens the task's dialog.
 */
public class CardTaskView extends TextView {
    private static final long FLIP_MS = 300;

    private CoinTask task;
    private int countdown;
    private boolean opened;
    private boolean chosen;

    public CardTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the card's task; the face shows while shuffling (isShuffle) or once opened. */
    public void setTask(CoinTask task, boolean isShuffle, int countdown) {
        this.task = task;
        this.countdown = countdown;
        showFace(isShuffle || opened);
    }

    public CoinTask getTask() {
        return task;
    }

    public boolean isCardOpened() {
        return opened;
    }

    /** Flips the card open. The last argument is not used (all callers pass false). */
    public void openCard(int round, boolean chosen, int status, boolean unused) {
        opened = true;
        this.chosen = chosen;
        if (chosen && status == 0) {
            SpUtil.putString("key_cards_last_id", task.getTaskId());
            DialogManager.showDialog(getContext(), new CardTaskDialog(round, getContext(), task, countdown));
        }
        flip(true, null);
    }

    /** Flips the card face down; the listener (may be null) hears the end of the flip. */
    public void startCloseCardAnimator(Animator.AnimatorListener listener) {
        opened = false;
        chosen = false;
        flip(false, listener);
    }

    private void flip(boolean face, Animator.AnimatorListener listener) {
        ObjectAnimator out = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, 90f).setDuration(FLIP_MS / 2);
        out.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showFace(face);
                ObjectAnimator in = ObjectAnimator.ofFloat(CardTaskView.this, View.ROTATION_Y, -90f, 0f).setDuration(FLIP_MS / 2);
                if (listener != null) {
                    in.addListener(listener);
                }
                in.start();
            }
        });
        out.start();
    }

    private void showFace(boolean face) {
        setText(face ? getContext().getString(R.string.cards_card_coin, task.getCoin()) : "?");
        setBackgroundResource(!face ? R.drawable.card_back : chosen ? R.drawable.card_face_chosen : R.drawable.card_face);
    }
}
