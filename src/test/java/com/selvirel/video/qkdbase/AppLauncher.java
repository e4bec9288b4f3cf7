package com.selvirel.video.qkdbase;

import static com.selvirel.backend.ServerTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Host glue for the README's start command (not a test of its own; surefire leaves it out):
 * starts the backend stand-in and points the app's base URL at it, starts the app under
 * Robolectric as Android does (manifest Application, then the launcher activity), shows the splash
 * ad the app puts over it, lets the splash's seconds pass, optionally opens a route from
 * MainActivity through the app's Router and shows the activity it started (Robolectric does not
 * start it by itself), and prints what each screen shows and writes a PNG of it.
 * <p>
 * mvn -q test -Dtest=AppLauncher [-Droute=qkan://app/...] [-Dpng=target/screen.png]
 * [-Dsplash.png=target/splash.png] [-Dapi.port=8390]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        UrlConstants.i = ApiServer.start(Integer.getInteger("api.port", 0)).url();
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the app asks the server for its config, then shows its splash ad: let the reply come
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        show(top, System.getProperty("splash.png", "target/splash.png"));
        // the time the splash counts down
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            Router.build(route).go(top);
            Intent started = shadowOf(top).getNextStartedActivity();
            if (started == null) {
                System.out.println("route opened nothing: " + route);
            } else {
                // window before onResume: on a device no reply can arrive before the window is attached
                top = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).create().start().postCreate(null).visible().resume().get();
                settle();
            }
        }
        show(top, System.getProperty("png", "target/screen.png"));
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing()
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
