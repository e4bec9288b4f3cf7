/*
 * Shows the three-card flip dialog and drives it from the card group's status. bindCards fills the
 * titles and gives each card a task from an index list. It wires one click handler that opens all
 * three cards, with the tapped card as the pick. Status 0 offers a shuffle that animates the cards
 * and then reassigns tasks in random order. Status 1 reopens the earlier pick and runs a countdown
 * that reloads the tasks. Statuses 2 and 3 trigger a coin update or a task refresh, each at most
 * once per round, tracked in PersonFragment's static round fields.
 */
package com.selvirel.video.qkduser.widget.dialog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.TreasureBoxTasksResponse;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.anim.SimpleAnimationListener;
import com.selvirel.util.anim.SimpleAnimatorListener;
import com.selvirel.video.qkdbase.widget.TreasureBoxCountdownTextView;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.widget.CardTaskView;

import java.util.Collections;
import java.util.List;

import statistic.report.ReportUtil;

public class DoCardTaskDialog extends AppCompatDialog {
    private View mCardsView;

    public DoCardTaskDialog(@NonNull final Context context) {
        super(context, R.style.DialogTransparent);
        mCardsView = LayoutInflater.from(context).inflate(R.layout.dialog_do_card_task, null);
        // Adjusts the inflated layout: the task panel takes the full screen width with a
        // transparent background, and the top gap is hidden.
        mCardsView.findViewById(R.id.daily_tasks).getLayoutParams().width = ScreenUtil.getScreenWidth();
        mCardsView.findViewById(R.id.daily_tasks).setBackgroundColor(Color.TRANSPARENT);
        mCardsView.findViewById(R.id.top_title_gap).setVisibility(View.GONE);
        setContentView(mCardsView);

        mCardsView.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            dismiss();
        });
    }

    /**
     * Expects a task list with at least three tasks and an index list with at least three valid
     * indexes into it.
     */
    public void bindCards(TreasureBoxTasksResponse.Data data, boolean isShuffle, List<Integer> taskRandomIndexList) {
        ((TextView) mCardsView.findViewById(R.id.task_group_title)).setText(TextUtils.isEmpty(data.getInfo().getTitle()) ? "翻卡领金币" : data.getInfo().getTitle());
        ((TextView) mCardsView.findViewById(R.id.tips)).setText(TextUtils.isEmpty(data.getInfo().getSubTitle()) ? "天天有惊喜，最高可获28888金币" : data.getInfo().getSubTitle());
        int status = data.getInfo().getStatus();
        int countdown = data.getInfo().getCountDown();
        CardTaskView card1 = mCardsView.findViewById(R.id.card_1);
        CardTaskView card2 = mCardsView.findViewById(R.id.card_2);
        CardTaskView card3 = mCardsView.findViewById(R.id.card_3);
        View shuffleCards = mCardsView.findViewById(R.id.shuffle);
        View flopCards = mCardsView.findViewById(R.id.flop);
        TreasureBoxCountdownTextView countdownTextView = mCardsView.findViewById(R.id.card_countdown);
        if (isShuffle) {
            // Shuffles the caller's list in place, so the later shuffle animation reads the same
            // new order.
            Collections.shuffle(taskRandomIndexList);
        }
        // Status 0 shows tasks 0, 1 and 2 in order; other statuses use the index list. For
        // example, with [2, 0, 1] and status 1, card1 gets task 2, card2 gets task 0 and card3
        // gets task 1.
        int idx1 = status == 0 ? 0 : taskRandomIndexList.get(0);
        int idx2 = status == 0 ? 1 : taskRandomIndexList.get(1);
        int idx3 = status == 0 ? 2 : taskRandomIndexList.get(2);
        card1.setTask(data.getTaskList().get(idx1), isShuffle, countdown);
        card2.setTask(data.getTaskList().get(idx2), isShuffle, countdown);
        card3.setTask(data.getTaskList().get(idx3), isShuffle, countdown);
        // One handler serves all three cards. Taps are ignored while the shuffle control is
        // visible or once any card is open. Each tap that gets through opens every card, and view
        // == card marks which one was chosen.
        View.OnClickListener clickListener = view -> {
            // wait shuffle cards
            if (shuffleCards.getVisibility() == View.VISIBLE) {
                return;
            }
            // card has been opened
            if (card1.isCardOpened() || card2.isCardOpened() || card3.isCardOpened()) {
                return;
            }
            card1.openCard(PersonFragment.cardRound, view == card1, status, false);
            card2.openCard(PersonFragment.cardRound, view == card2, status, false);
            card3.openCard(PersonFragment.cardRound, view == card3, status, false);
            ReportUtil.reportCardTask(ReportInfo.newInstance().setAction("2"));
        };
        card1.setOnClickListener(clickListener);
        card2.setOnClickListener(clickListener);
        card3.setOnClickListener(clickListener);

        ((TextView) mCardsView.findViewById(R.id.flop_left_count)).setText(String.valueOf((status == 0 ? 1 : 0) + data.getInfo().getRoundRemain()));
        countdownTextView.setPrefixTitle("金币领取倒计时");
        // Stops any countdown left from an earlier bind before the status decides whether a new
        // one starts.
        countdownTextView.stopCountDown();

        switch (status) {
            case 0:
                // Without isShuffle, the shuffle, countdown and flop views keep whatever
                // visibility they already had.
                if (isShuffle) {
                    shuffleCards.setVisibility(View.VISIBLE);
                    countdownTextView.setVisibility(View.GONE);
                    flopCards.setVisibility(View.GONE);
                }
                shuffleCards.setOnClickListener((view) -> {
                    card1.startCloseCardAnimator(null);
                    card2.startCloseCardAnimator(null);
                    // Only card3's close animator has a listener, so the slide is timed from
                    // card3's close alone.
                    card3.startCloseCardAnimator(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Slides card1 and card3 to card2's x and back. The tasks are
                            // reassigned from the shuffled index list once card3's slide has
                            // returned.
                            startTranslateCardAnimator(card1, card2.getX() - card1.getX(), null);
                            startTranslateCardAnimator(card3, card2.getX() - card3.getX(), new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    card1.setTask(data.getTaskList().get(taskRandomIndexList.get(0)), false, 0);
                                    card2.setTask(data.getTaskList().get(taskRandomIndexList.get(1)), false, 0);
                                    card3.setTask(data.getTaskList().get(taskRandomIndexList.get(2)), false, 0);
                                    flopCards.setVisibility(View.VISIBLE);
                                    shuffleCards.setVisibility(View.GONE);
                                    countdownTextView.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                    ReportUtil.reportCardTask(ReportInfo.newInstance().setAction("1"));
                });
                break;
            case 1:
                // Opens cards only when none is open yet. The pick is the card whose task id
                // matches the value stored under key_cards_last_id, and card3 when neither card1
                // nor card2 matches.
                if (!card1.isCardOpened() && !card2.isCardOpened() && !card3.isCardOpened()) {
                    String lastFinishTaskId = SpUtil.getString("key_cards_last_id", "");
                    if (card1.getTask().getTaskId().equals(lastFinishTaskId)) {
                        card1.openCard(PersonFragment.cardRound, true, status, false);
                        card2.openCard(PersonFragment.cardRound, false, status, false);
                        card3.openCard(PersonFragment.cardRound, false, status, false);
                    } else if (card2.getTask().getTaskId().equals(lastFinishTaskId)) {
                        card1.openCard(PersonFragment.cardRound, false, status, false);
                        card2.openCard(PersonFragment.cardRound, true, status, false);
                        card3.openCard(PersonFragment.cardRound, false, status, false);
                    } else {
                        card1.openCard(PersonFragment.cardRound, false, status, false);
                        card2.openCard(PersonFragment.cardRound, false, status, false);
                        card3.openCard(PersonFragment.cardRound, true, status, false);
                    }
                }
                shuffleCards.setVisibility(View.GONE);
                countdownTextView.setVisibility(View.VISIBLE);
                flopCards.setVisibility(View.GONE);
                countdownTextView.setCountdownListener(() -> {
                    QkdApi.getInstance().loadTreasureBoxTasks(false);
                });
                countdownTextView.setDuration(countdown, 0);
                break;
            case 2:
                getCardsTaskCoinIfNeeded(PersonFragment.cardRound);
                break;
            case 3:
                refreshCardsTasksIfNeeded(PersonFragment.cardRound);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the card by offsetX and back (repeat 1, REVERSE), 500 ms each way, so the listener's
     * end fires after about 1000 ms. A view animation changes only the drawing, so the card's x is
     * unchanged.
     */
    private static void startTranslateCardAnimator(View card, float offsetX, Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, offsetX, 0, 0);
        translateAnimation.setAnimationListener(listener);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        card.startAnimation(translateAnimation);
    }


    /**
     * 同一轮次只刷新一次翻卡任务
     */
    private void refreshCardsTasksIfNeeded(int round) {
        // A negative stored round always triggers a refresh; otherwise only a new round does. The
        // round is stored before the request is made, so later binds in the same round skip it.
        if (PersonFragment.refreshedCardRound < 0 || PersonFragment.refreshedCardRound != round) {
            PersonFragment.refreshedCardRound = round;
            QkdApi.getInstance().refreshCardsTasks();
        }
    }

    private void getCardsTaskCoinIfNeeded(int round) {
        // Uses the same once-per-round rule, tracked in coinCardRound. For example, round 5 after
        // a stored 4 updates the coin and stores 5, and a second bind with round 5 does nothing.
        if (PersonFragment.coinCardRound < 0 || PersonFragment.coinCardRound != round) {
            PersonFragment.coinCardRound = round;
            QkdApi.getInstance().updateCardsTaskCoin();
        }
    }

}
