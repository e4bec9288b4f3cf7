/*
 * Drives Router and RouterUtil under Robolectric, starting from a MainActivity that is set up
 * before each test, and reads back the intents it started through its shadow. Activity routes are
 * checked by building the target activity from the started intent. Fragment routes are checked by
 * opening FragmentContainerActivity and finding the fragment in android.R.id.content. Result
 * routes are checked by feeding a result to a FragmentActivity host. linkForms covers each kind of
 * link openSpecifiedPage accepts, plus AppUtils.openWebPage and insertParam.
 */
package com.norvarel.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkduser.view.activity.BindAccountActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Routes opened through the app's own router (tables registered by the Application). */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // setup runs the lifecycle through resume, so the activity is ready to start others.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the next intent MainActivity started, or null when there is none;
     * unknownPathOpensNothing and linkForms rely on that null.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void activityRouteOpensItsActivityWithTheExtrasAndMatchedPath() {
        // Extras added with with keep their types (String, Integer, boolean), and the query
        // parameter src also arrives as a String extra.
        Router.build("qkan://app/withdraw_laotie?src=push").with("from", "12")
                .with("extra_login_dialog_fragment_style", Integer.valueOf(1)).with("flag", true).go(main);
        Intent intent = next();
        // Creating WithdrawActivity from the intent checks that the extras survive into the
        // started page.
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        Intent got = page.getIntent();
        assertEquals("12", got.getStringExtra("from"));
        assertEquals(1, got.getIntExtra("extra_login_dialog_fragment_style", 0));
        assertTrue(got.getBooleanExtra("flag", false));
        assertEquals("push", got.getStringExtra("src"));
        // The intent's data is the route with its query removed.
        assertEquals(Uri.parse("qkan://app/withdraw_laotie"), got.getData());

        // A non-Activity context starts it in a new task.
        Router.build("qkan://app/account_register").go(RuntimeEnvironment.getApplication());
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The account_register route opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    public static class ResultFragment extends Fragment {
        /**
         * The code starts at -1 so the assert can tell that onActivityResult actually ran.
         */
        int requestCode = -1;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void fragmentWithRequestCodeGetsTheResult() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResultFragment fragment = new ResultFragment();
        // commitNow attaches the fragment at once, so the router can start from it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // requestCode makes the router start for a result from the fragment, and Robolectric
        // records the start on the host. The support library only accepts codes that fit in the
        // lower 16 bits; 2004 fits.
        Router.build("qkan://app/bind_account").with("extra_bind_account_type", 2).requestCode(2004).go(fragment);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(BindAccountActivity.class.getName(), started.intent.getComponent().getClassName());
        // The host passes the result back to the fragment with the code 2004 it asked for.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result", 10));
        assertEquals(2004, fragment.requestCode);
    }

    @Test
    public void fragmentRouteOpensTheContainerHoldingItWithItsArguments() {
        // The query parameter tab reaches the fragment's arguments as the String "2", next to the
        // extra from.
        Router.build("qkan://app/fragment/person_fragment?tab=2").with("from", "83").go(main);
        Intent intent = next();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof PersonFragment);
        assertEquals("83", fragment.getArguments().getString("from"));
        assertEquals("2", fragment.getArguments().getString("tab"));
        // The arguments also carry base_sf_page set to true.
        assertTrue(fragment.getArguments().getBoolean("base_sf_page"));
    }

    @Test
    public void unknownPathOpensNothing() {
        // A path with no match starts nothing, and the extras are dropped.
        Router.build("qkan://app/no_such_page").with("from", "1").go(main);
        assertNull(next());
    }

    @Test
    public void linkForms() {
        // openSpecifiedPage takes a whole link and sends app links through the same route table,
        // query included.
        RouterUtil.openSpecifiedPage(main, Uri.parse("qkan://app/withdraw_laotie?from=5"));
        Intent intent = next();
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("from"));

        // An https link opens WebActivity, with the full URL and its query in extra_web_url.
        RouterUtil.openSpecifiedPage(main, Uri.parse("https://example.com/faq?a=1"));
        intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/faq?a=1", intent.getStringExtra("extra_web_url"));

        // A qkd jump link carries JSON in its data parameter. destClass qapp_web_trans opens
        // WebActivity, and the params object's extra_web_url becomes the extra.
        RouterUtil.openSpecifiedPage(main, Uri.parse("qkd://video.example/jump?data={\"destClass\":\"qapp_web_trans\","
                + "\"version\":30001,\"params\":{\"extra_web_url\":\"http://example.com/pop\"}}"));
        intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://example.com/pop", intent.getStringExtra("extra_web_url"));

        ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
        options.url = "https://example.com/help";
        AppUtils.openWebPage(main, options);
        assertEquals("https://example.com/help", next().getStringExtra("extra_web_url"));

        // Unknown, unparsable, empty or null links open nothing.
        RouterUtil.openSpecifiedPage(main, Uri.parse("qkd://video.example/jump?data={\"destClass\":\"other\"}"));
        RouterUtil.openSpecifiedPage(main, Uri.parse("qkd://video.example/jump?data=notjson"));
        RouterUtil.openSpecifiedPage(main, Uri.parse("market://details?id=x"));
        RouterUtil.openSpecifiedPage(main, null);
        options.url = "";
        AppUtils.openWebPage(main, options);
        // One null check after all five calls shows that none of them started anything.
        assertNull(next());

        // For the main_video link, the two pairs are appended after the existing a=1. The
        // main_person link below comes back unchanged.
        assertEquals("qkan://app/main_video?a=1&type=video&extra_task_video=true", RouterUtil.insertParam(
                Uri.parse("qkan://app/main_video?a=1"), "type", "video", "extra_task_video", true, "main_video", "main").toString());
        Uri other = Uri.parse("qkan://app/main_person");
        assertEquals(other, RouterUtil.insertParam(other, "type", "video", "extra_task_video", true, "main_video", "main"));
    }
}
