/*
 * Starts MainActivity under Robolectric's test application, then checks that the process runs
 * QkdApplication and that the activity comes up through its full setup without finishing, with
 * content in its root frame.
 */
package com.selvirel.video.qkdbase.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.selvirel.video.qkdbase.QkdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as Android starts it: the Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationThenMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QkdApplication);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // android.R.id.content is the frame that setContentView fills, so a child there means a
        // layout was set.
        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
