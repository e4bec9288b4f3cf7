/*
 * Robolectric tests of the sign-in page: a phone typed into the first field and the button pressed
 * either sign the user in at the test server, finishing the page and posting one
 * LoginOrLogoutEvent, or leave a refusal message and the guest state in place.
 */
package com.selvirel.video.qkduser.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvirel.backend.ServerTest;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in: the login page signs a phone in at the backend stand-in, or shows its refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {
    /**
     * Types of every LoginOrLogoutEvent seen, in order.
     */
    private final List<Integer> loginEvents = new ArrayList<>();
    private LoginActivity activity;
    private EditText phone;
    private Button button;
    private TextView message;

    @Subscribe
    public void onLoginOrLogout(LoginOrLogoutEvent event) {
        loginEvents.add(event.type);
    }

    @Before
    public void setUp() throws Exception {
        // Registered before the activity is built, so an event posted during setup would be caught
        // too.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The controls are taken by position under the content root: phone field, sign-in button,
        // message line.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        phone = (EditText) root.getChildAt(0);
        button = (Button) root.getChildAt(1);
        message = (TextView) root.getChildAt(2);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void phoneLoginMakesARealUserAndPostsLoginEvent() throws Exception {
        // Each test starts as a guest, which the refusal test relies on.
        assertTrue(AccountUtil.getInstance().isGuest());
        phone.setText("13800002222");
        button.performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(AccountUtil.getInstance().isRealLogin());
        assertEquals("13800002222", AccountUtil.getInstance().getUser().getPhone());
        assertFalse(AccountUtil.getInstance().getUser().getMemberId().isEmpty());
        assertEquals(1, loginEvents.size());
        // One event of type 3 follows a successful sign-in.
        assertEquals(3, (int) loginEvents.get(0));
    }

    @Test
    public void emptyPhoneIsRefusedAndTheMessageShown() throws Exception {
        button.performClick();
        // An empty phone produces the message and nothing else.
        await(() -> message.getText().length() > 0);

        assertEquals("请输入手机号", message.getText().toString());
        assertFalse(activity.isFinishing());
        // The button stays usable after the refusal, so the user can try again.
        assertTrue(button.isEnabled());
        assertTrue(AccountUtil.getInstance().isGuest());
        assertTrue(loginEvents.isEmpty());
    }
}
