/*
 * Robolectric tests of the grievance form: each test fills and submits the form, then waits on
 * UserEvent type 70, counted by the subscriber, as the sign that a reply was handled. The server's
 * stored grievances and Robolectric's toast record then show what was kept and shown, and a
 * submission's reply that comes after a newer submission leaves no toast.
 */
package com.selvirel.video.qkduser.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selvirel.backend.ServerTest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.video.qkduser.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Grievance: the page submits its form through GrievancePresenter to the backend stand-in and
 * toasts the result of the latest submission only.
 */
@RunWith(RobolectricTestRunner.class)
public class GrievanceActivityTest extends ServerTest {
    private ActivityController<GrievanceActivity> controller;
    private GrievanceActivity activity;
    /**
     * Count of type-70 UserEvents, one per submission reply, and the only completion signal the
     * tests have.
     */
    private int replies;

    @Subscribe
    public void onUserEvent(UserEvent event) {
        // Other UserEvent types on the same bus are ignored.
        if (event.type == 70) {
            replies++;
        }
    }

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(GrievanceActivity.class).setup();
        activity = controller.get();
        // Registered after setup(), so only events from the test's own submissions are counted.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered before destroy so a late event cannot reach a finished test.
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    private void submit(String title, String content, String phone) {
        ((EditText) activity.findViewById(R.id.grievance_title)).setText(title);
        ((EditText) activity.findViewById(R.id.grievance_content)).setText(content);
        ((EditText) activity.findViewById(R.id.grievance_phone)).setText(phone);
        // The three fields are set first because the click submits whatever they hold.
        activity.findViewById(R.id.grievance_submit).performClick();
    }

    private void awaitReplies(int count) throws InterruptedException {
        await(() -> replies >= count);
        // The wait needs at least count replies; the equality then fails if an extra one arrived.
        assertEquals(count, replies);
    }

    @Test
    public void filledFormIsStoredAndReportedAsSuccess() throws Exception {
        submit("提现未到账", "昨天提现的1元还没到账", "13800003333");
        awaitReplies(1);

        assertEquals(1, server.grievances().size());
        Map<String, Object> stored = server.grievances().get(0);
        assertEquals("提现未到账", stored.get("title"));
        assertEquals("昨天提现的1元还没到账", stored.get("content"));
        assertEquals("13800003333", stored.get("phone"));
        // Exactly one toast, so the success was not shown twice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("申诉已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedFormShowsTheServersMessage() throws Exception {
        submit("提现未到账", "", "");
        awaitReplies(1);

        assertTrue(server.grievances().isEmpty());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请填写申诉内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyToAnEarlierSubmissionIsIgnored() throws Exception {
        // The first (refused) submission's reply arrives after the second was sent.
        submit("提现未到账", "", "");
        submit("提现未到账", "昨天提现的1元还没到账", "");
        awaitReplies(2);

        // Two replies arrive, but only the second submission is stored and only its success is
        // toasted.
        assertEquals(1, server.grievances().size());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("申诉已提交", ShadowToast.getTextOfLatestToast());
    }
}
