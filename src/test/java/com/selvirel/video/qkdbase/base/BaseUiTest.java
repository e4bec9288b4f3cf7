/*
 * Robolectric tests for the base layer's contracts. HookFragment appends each lifecycle hook to
 * the shared static calls list, and host() clears that list before attaching a fragment, so each
 * order assertion sees only the latest fragment's hooks. The presenter test attaches fragments,
 * posts one EventBus event and then destroys the activity, checking that subscribers are
 * registered for the view's life and dropped with it. The dialog test shows a dialog through
 * DialogManager, clicks its confirm button and then retries on a finished activity.
 */
package com.selvirel.video.qkdbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.load.BasePresenter;
import com.selvirel.video.qkdbase.load.MBasePresenter;
import com.selvirel.video.qkdbase.widget.dialog.base.AppCommentAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The base layer's rules the screens rest on: hook order, lazy loading, presenters, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BaseUiTest {

    /**
     * Every HookFragment instance appends here, so tests must call host() (which clears it) before
     * reading it, or hooks from earlier fragments are mixed in.
     */
    static final List<String> calls = new ArrayList<>();

    /** Records its hooks; lazy unless one of the two switch names turns it off. */
    public static class HookFragment extends BaseFragment {
        /**
         * Both default to true; the first test turns off one or the other to show that either
         * switch alone makes the fragment load eagerly.
         */
        boolean lazyByFirstName = true, lazyBySecondName = true;

        @Override protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override protected void readArguments() { calls.add("readArguments"); }
        @Override protected void initPresenter() { calls.add("initPresenter"); }
        @Override protected void initViews(View v) { calls.add("initViews"); }
        @Override protected void initData() { calls.add("initData"); }
        @Override protected void loadData() { calls.add("loadData"); }
        @Override protected void initView(View v) { calls.add("initView"); }
        @Override protected void onFragmentShow() { calls.add("show"); }
        @Override protected boolean isLazyLoadEnabled() { return lazyByFirstName; }
        @Override protected boolean useLazyLoad() { return lazyBySecondName; }
    }

    /**
     * setup() drives the activity to resumed, and the hint is set before the add so the fragment's
     * first hooks already see it. commitNow runs the add synchronously, so every hook the add
     * triggers has run when this returns.
     */
    private static HookFragment host(HookFragment fragment, boolean visible) {
        calls.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setUserVisibleHint(visible);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void hookOrderAndLazyLoading() {
        HookFragment eager = new HookFragment();
        eager.lazyBySecondName = false;
        host(eager, true);
        // Eager and visible: arguments, presenter and views come first, then data, then initView
        // and the show hook.
        assertEquals(Arrays.asList("readArguments", "initPresenter", "initViews", "initData", "loadData",
                "initView", "show"), calls);
        assertTrue(eager.isFragmentAlive() && eager.isFragmentActive());

        HookFragment eagerByOtherName = new HookFragment();
        eagerByOtherName.lazyByFirstName = false;
        // Hidden, but with only the first switch off, loadData still runs: lazy loading needs both
        // switches on.
        host(eagerByOtherName, false);
        assertTrue(calls.contains("loadData"));

        // Lazy: data waits until the fragment is first visible, and loads once.
        HookFragment lazy = host(new HookFragment(), false);
        // Lazy and not visible: initData, loadData and the show hook are all held back.
        assertEquals(Arrays.asList("readArguments", "initPresenter", "initViews", "initView"), calls);
        // The hint and a hide/show cycle together add one initData/loadData pair but two show
        // entries, so data loads once while show fires again.
        lazy.setUserVisibleHint(true);
        lazy.getFragmentManager().beginTransaction().hide(lazy).commitNow();
        lazy.getFragmentManager().beginTransaction().show(lazy).commitNow();
        assertEquals(Arrays.asList("readArguments", "initPresenter", "initViews", "initView",
                "initData", "loadData", "show", "show"), calls);
    }

    @Test
    public void singleFragmentPageHidesTitleBarWhenTheFragmentAsksAndSetsTitle() {
        // The container activity is told which fragment to host by its class name in this extra.
        Intent intent = new Intent().putExtra(Router.EXTRA_FRAGMENT, HookFragment.class.getName());
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // The test expects the hosted fragment's request to hide the title bar to reach the action
        // bar.
        assertFalse(page.getSupportActionBar().isShowing());
        page.setTitleText("抽红包");
        assertEquals("抽红包", page.getTitle().toString());
    }

    public static class Event {
    }

    /**
     * The test never registers this presenter itself, so its receiving the posted event shows that
     * registration happens when a BasePresenter is built.
     */
    public static class EventPresenter extends BasePresenter<Object> {
        int received;

        EventPresenter(Object view) {
            super(view);
        }

        @Subscribe
        public void onEvent(Event event) {
            received++;
        }
    }

    /**
     * Exposes the protected view field, so the test can see what MBaseFragment attached and
     * whether destroy cleared it.
     */
    public static class ViewPresenter extends MBasePresenter<Object> {
        Object view() {
            return view;
        }
    }

    public static class MFragment extends MBaseFragment {
        final ViewPresenter presenter = new ViewPresenter();
        Object viewSeenInInitData;
        int received;

        @Override protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override protected MBasePresenter initPresenter() { return presenter; }
        /**
         * Read during initData; the assertSame below requires the fragment to be attached as its
         * presenter's view before initData runs.
         */
        @Override protected void initData() { viewSeenInInitData = presenter.view(); }
        @Override protected boolean isRegisterEventBus() { return true; }

        @Subscribe
        public void onEvent(Event event) {
            received++;
        }
    }

    @Test
    public void presentersLiveAsLongAsTheirView() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HookFragment view = new HookFragment();
        MFragment mFragment = new MFragment();
        // Both are added by tag with no container, so they go through their lifecycle without
        // being laid out.
        controller.get().getSupportFragmentManager().beginTransaction().add(view, "v").add(mFragment, "m").commitNow();
        EventPresenter presenter = new EventPresenter(view);
        new BasePresenter<Object>(new Object()) { // no @Subscribe method: no EventBus error
        }.onDestroy();
        EventBus.getDefault().post(new Event());
        assertEquals(1, presenter.received);
        assertEquals(1, mFragment.received);
        assertSame(mFragment, mFragment.viewSeenInInitData);

        // Destroying the activity destroys both fragments, which must unregister them from
        // EventBus and detach the presenter's view.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(presenter));
        assertFalse(EventBus.getDefault().isRegistered(mFragment));
        assertNull(mFragment.presenter.view());
    }

    @Test
    public void dialogsShowOverLiveActivitiesAndButtonsCloseThem() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AppCommentAlertDialog dialog = new AppCommentAlertDialog(controller.get());
        List<String> heard = new ArrayList<>();
        dialog.setConfirmListener(v -> heard.add("confirm"));
        dialog.addOnDismissListener(d -> heard.add("dismissed"));
        DialogManager.showDialog(controller.get(), dialog);
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick(); // the confirm button
        assertFalse(dialog.isShowing());
        // The confirm listener runs before the dismiss listeners.
        assertEquals(Arrays.asList("confirm", "dismissed"), heard);

        // Once the activity is finishing, neither it nor the application context may show the
        // dialog.
        controller.get().finish();
        DialogManager.showDialog(controller.get(), dialog);
        DialogManager.showDialog(controller.get().getApplicationContext(), dialog);
        assertFalse(dialog.isShowing());
    }
}
