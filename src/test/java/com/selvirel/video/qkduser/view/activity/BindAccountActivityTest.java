/*
 * Drives the phone bind page against the test server: a code is requested, a wrong one is refused
 * with a message, and the code the server sent finishes the page with RESULT_OK and extra_result
 * 10.
 */
package com.selvirel.video.qkduser.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.backend.ServerTest;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Account binding: the phone bind checks the SMS code the server sent and returns extra_result 10.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest extends ServerTest {
    @Test
    public void phoneBindWithTheSentCodeReturnsBound() throws Exception {
        login("13800003333");
        // Type 2 opens the phone bind form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class)
                .putExtra("extra_bind_account_type", 2);
        BindAccountActivity activity = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        // The page asks for the withdraw token it binds with.
        await(() -> CoinTaskManager.getInstance().getQappToken() != null);
        // The form's controls are found by position under the content root: 0 phone, 1 send, 2
        // code, 3 confirm, 4 message.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView message = (TextView) root.getChildAt(4);
        ((TextView) root.getChildAt(0)).setText("13900001111");

        root.getChildAt(1).performClick();
        await(() -> message.getText().length() > 0);
        String sent = server.lastSmsCode("13900001111");
        ((TextView) root.getChildAt(2)).setText(sent.equals("1111") ? "2222" : "1111");
        root.getChildAt(3).performClick();
        // The message first shows the send notice; a change away from it marks the confirm reply.
        await(() -> !message.getText().toString().equals("验证码已发送"));
        assertEquals("验证码错误或已过期", message.getText().toString());

        ((TextView) root.getChildAt(2)).setText(sent);
        root.getChildAt(3).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 10 is the value the withdraw page later receives for a bound phone.
        assertEquals(10, shadowOf(activity).getResultIntent().getIntExtra("extra_result", 0));
    }
}
