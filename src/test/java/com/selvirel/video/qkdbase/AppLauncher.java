package com.selvirel.video.qkdbase;

import static com.selvirel.backend.ServerTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.backend.ApiServer;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host glue for the README's start command (not a test of its own; surefire leaves it out):
 * starts the backend stand-in and points the app's base URL at it, starts the app under
 * Robolectric as Android does (manifest Application, then the launcher activity), shows the splash
 * ad the app puts over it, lets the splash's seconds pass, optionally opens a route from
 * MainActivity through the app's Router and shows the activity it started (Robolectric does not
 * start it by itself), and prints what each screen shows and writes a PNG of it.
 * <p>
 * mvn -q test -Dtest=AppLauncher [-Droute=qkan://app/...] [-Dpng=target/screen.png]
 * [-Dsplash.png=target/splash.png] [-Dsplash.wait=6] [-Dapi.port=8390] [-Dtaps='step;step;...']
 * [-Dexamples=true]
 * <p>
 * Each of the taps is what a user does on the top window (the dialog showing, else the top
 * activity), then a second of replies runs and the screen is printed and written to
 * target/step-N.png: {@code #id} taps the view with that id, {@code #id=text} or {@code hint=text}
 * types text into the field with that id or hint ({@code {sms:PHONE}} in it stands for the last SMS
 * code the phone got, {@code {captcha}} the digits of the last image code the server drew),
 * {@code wait=N} lets N seconds pass, {@code home=N} sends the app to the background for N seconds
 * and brings it back, {@code back} presses back, anything else taps the first visible view showing that
 * text. An activity a tap starts becomes the top one; one that finishes gives way to the one below,
 * which gets its result when it asked for one.
 * Then -Dexamples=true runs the README's caller examples on the top screen (ReadmeExamples) and
 * prints what they bound, writing target/examples.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("api.port", 0));
        UrlConstants.baseUrl = server.url();
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the app asks the server for its config, then shows its splash ad: let the reply come
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        settle();
        // a cover image fades in from when it is first drawn
        topDialog().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        show(top, System.getProperty("splash.png", "target/splash.png"));
        // the time the splash counts down (0: the taps start on the splash)
        ShadowLooper.idleMainLooper(Integer.getInteger("splash.wait", 6), TimeUnit.SECONDS);
        String route = System.getProperty("route", "");
        stack.push(top);
        follow();
        if (!route.isEmpty()) {
            Router.build(route).go(top);
            if (!startNext()) {
                System.out.println("route opened nothing: " + route);
            }
        }
        show(stack.peek(), System.getProperty("png", "target/screen.png"));
        String[] taps = System.getProperty("taps", "").split(";");
        for (int i = 0; i < taps.length; i++) {
            if (!taps[i].trim().isEmpty()) {
                System.out.println("tap " + (i + 1) + ": " + taps[i].trim());
                String toast = ShadowToast.getTextOfLatestToast();
                tap(taps[i].trim(), server);
                if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
                show(stack.peek(), "target/step-" + (i + 1) + ".png");
            }
        }
        if (Boolean.getBoolean("examples")) {
            ReadmeExamples examples = new ReadmeExamples(stack.peek());
            examples.open();
            settle();
            examples.bind();
            settle();
            examples.show();
            settle();
            show(stack.peek(), "target/examples.png");
        }
    }

    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Instrumentation android = new Instrumentation();

    /** Starts the activity the top one asked for, if any (Robolectric does not); whether one was. */
    private boolean startNext() throws Exception {
        Intent started = shadowOf(stack.peek()).getNextStartedActivity();
        if (started == null) {
            return false;
        }
        // window before onResume: on a device no reply can arrive before the window is attached
        stack.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).create().start().postCreate(null).visible().resume().get());
        settle();
        return true;
    }

    /** Does one of the user's steps on the top window, then lets its replies and activities come. */
    private void tap(String step, ApiServer server) throws Exception {
        Dialog dialog = topDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : stack.peek().getWindow().getDecorView();
        if (step.startsWith("wait=")) {
            ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), TimeUnit.SECONDS);
        } else if (step.startsWith("home=")) {
            // the home key: the app goes to the background, N seconds pass, the user comes back to it
            for (Activity activity : stack) {
                android.callActivityOnPause(activity);
                android.callActivityOnStop(activity);
            }
            ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), TimeUnit.SECONDS);
            android.callActivityOnRestart(stack.peek());
            android.callActivityOnStart(stack.peek());
            android.callActivityOnResume(stack.peek());
        } else if (step.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                stack.peek().onBackPressed();
            }
        } else if (step.contains("=")) {
            String[] keyAndText = step.split("=", 2);
            TextView field = (TextView) find(root, v -> v instanceof TextView && (keyAndText[0].equals("#" + idName(v))
                    || keyAndText[0].equals(String.valueOf(((TextView) v).getHint()))));
            Matcher sms = Pattern.compile("\\{sms:(\\d+)}").matcher(keyAndText[1]);
            field.setText((sms.find() ? sms.replaceAll(server.lastSmsCode(sms.group(1))) : keyAndText[1])
                    .replace("{captcha}", String.valueOf(server.captchaAnswer(null))));
        } else if (step.startsWith("#")) {
            click(find(root, v -> step.equals("#" + idName(v))));
        } else {
            click(find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(step)));
        }
        settle();
        follow();
    }

    /** Starts the activities the app asked for and drops the ones that finished. */
    private void follow() throws Exception {
        while (startNext()) {
            // an activity that starts another at once
        }
        while (stack.size() > 1 && stack.peek().isFinishing()) {
            Activity done = stack.pop();
            // it leaves the screen as on Android, so the app's started count and top activity stay right
            android.callActivityOnPause(done);
            android.callActivityOnStop(done);
            android.callActivityOnDestroy(done);
            try {
                // one started for a result gives it back to the one below, as on Android
                shadowOf(stack.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with no request code
            }
            android.callActivityOnResume(stack.peek()); // and then the one below comes back
            settle();
        }
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Taps the view, or the nearest ancestor that takes taps (a list's item). */
    private static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static String idName(View view) {
        return view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    private static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the page's first server replies (a second's worth) reach the main looper and run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints the visible views of the activity (or of the dialog over it) and writes their PNG. */
    static void show(Activity activity, String pngPath) throws Exception {
        Dialog dialog = topDialog();
        View root = dialog != null
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName()
                + (root == activity.getWindow().getDecorView() ? "" : " + " + dialog.getClass().getName()));
        print(root, "  ");
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(pngPath);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 && view.getId() < 0x7f000000 ? ""
                : view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
