/*
 * Robolectric tests of the tomorrow-profit page, opened through its route from the application
 * context, each after trimming the server's task list. With native graphics the pie chart is drawn
 * into a bitmap, and slices are located by their colour so real touches can be dispatched at them.
 * open() must run before drawChart, pointIn or tap, since it sets page and chart.
 */
package com.selvirel.video.qkduser.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.backend.ServerTest;
import com.selvirel.video.qkdbase.manager.TomorrowProfitManager;
import com.selvirel.video.qkdbase.widget.chart.PieChart;
import com.selvirel.video.qkdbase.widget.chart.PieEntry;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.dialog.TomorrowProfitContentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Tomorrow's profit, opened by its route against the backend stand-in: the donut of the
 * tasks' shares with the total in the centre, a slice's dialog, a row's link, the empty list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TomorrowProfitTest extends ServerTest {
    /**
     * The context the route is started from; its shadow records the started intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private TomorrowProfitActivity page;
    private PieChart chart;

    private void open() throws InterruptedException {
        Router.build("qkan://app/tomorrow_profit").with("extra_tomorrow_profit_from", "3").go(app);
        page = Robolectric.buildActivity(TomorrowProfitActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The manager's model arriving marks the data as loaded; the idle then runs the UI work
        // the page posted.
        await(() -> TomorrowProfitManager.getInstance().getProfitListModel() != null);
        shadowOf(Looper.getMainLooper()).idle();
        chart = page.findViewById(R.id.pie_chart);
    }

    /**
     * Needs a laid-out chart, as a zero width or height makes createBitmap throw; the pixels come
     * back row by row.
     */
    private int[] drawChart() {
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private int sliceColor(int index) {
        // Slice 0 is drawn in one colour and every other index in a second one, which is enough
        // for the two-slice test.
        return ContextCompat.getColor(app, index == 0 ? R.color.color_FF4F5A : R.color.color_0080FF);
    }

    /** A point well inside the drawn slice of that colour (its neighbours 3 px away have it too). */
    private float[] pointIn(int[] pixels, int color) {
        int w = chart.getWidth();
        // Starting at row 3 and stopping 3 rows before the end keeps i ± 3w inside the array.
        for (int i = 3 * w; i < pixels.length - 3 * w; i++) {
            if (pixels[i] == color && pixels[i - 3] == color && pixels[i + 3] == color
                    && pixels[i - 3 * w] == color && pixels[i + 3 * w] == color) {
                // Index back to coordinates: with w = 400, i = 1205 gives x = 5, y = 3.
                return new float[]{i % w, i / w};
            }
        }
        throw new AssertionError("no slice drawn in " + Integer.toHexString(color));
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap; the idle then runs
        // whatever the tap posts.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chartHasASlicePerTaskWithItsShareAndASliceTapOpensItsTaskDialog() throws Exception {
        // Only these two tasks stay in the server's list.
        server.profitTasks.retainAll(Arrays.asList("5016", "goldrush"));
        open();

        // 100 and 1800 coins; the page scales 1800 down to 1080 for the chart.
        assertEquals("预计金币\n1900", chart.getCenterText().toString());
        List<PieEntry> slices = chart.getData().getDataSet().getEntries();
        assertEquals(2, slices.size());
        // The scaled values sum to 100 + 1080 = 1180, so the shares are 100/1180 ≈ 0.085 and
        // 1080/1180 ≈ 0.915, while the centre still shows 1900.
        assertEquals(100 / 1180f, slices.get(0).getValue(), 1e-4);
        assertEquals("明日签到\n100金币", slices.get(0).getLabel());
        assertEquals(1080 / 1180f, slices.get(1).getValue(), 1e-4);
        int[] pixels = drawChart();
        int[] count = new int[2];
        for (int pixel : pixels) {
            count[0] += pixel == sliceColor(0) ? 1 : 0;
            count[1] += pixel == sliceColor(1) ? 1 : 0;
        }
        // The drawn area matches the shares within 2 points, counting only the two slice colours.
        assertEquals(100 / 1180f, count[0] / (float) (count[0] + count[1]), 0.02);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_top_title_profit).getVisibility());

        float[] goldRush = pointIn(pixels, sliceColor(1));
        tap(goldRush[0], goldRush[1]);
        TomorrowProfitContentDialog dialog = (TomorrowProfitContentDialog) ShadowDialog.getLatestDialog();
        assertEquals("整点抢红包", ((TextView) dialog.findViewById(R.id.tv_profit_dialog_title)).getText().toString());
        dialog.dismiss();

        float[] signIn = pointIn(pixels, sliceColor(0));
        tap(signIn[0], signIn[1]);
        dialog = (TomorrowProfitContentDialog) ShadowDialog.getLatestDialog();
        assertEquals("明日签到", ((TextView) dialog.findViewById(R.id.tv_profit_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_profit_dialog_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The dialog's button closes it and starts the task's link.
        assertEquals(Uri.parse("qkan://app/main_person"), shadowOf(page).getNextStartedActivity().getData());

        // The hole is no slice: no dialog.
        tap(chart.getWidth() / 2f, chart.getHeight() / 2f);
        // The same dialog object as before means the tap on the hole opened none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRowOpensItsTasksLink() throws Exception {
        open();
        ViewGroup rows = page.findViewById(R.id.ll_content_profit);
        // With the full task list the rows and the slices agree at three.
        assertEquals(3, rows.getChildCount());
        assertEquals(3, chart.getData().getDataSet().getEntries().size());
        assertEquals("翻卡领金币", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_profit_title)).getText().toString());
        // The last row hides its divider line.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.view_profit_line).getVisibility());

        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse("qkan://app/main_person"), intent.getData());
    }

    @Test
    public void anEmptyListLeavesTitleChartAndListEmpty() throws Exception {
        // An empty task list from the server.
        server.profitTasks.clear();
        open();

        assertEquals(View.GONE, page.findViewById(R.id.tv_top_title_profit).getVisibility());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.ll_content_profit)).getChildCount());
        assertNull(chart.getData());
        for (int pixel : drawChart()) {
            // Every pixel 0 means the chart drew nothing at all, not even transparent shapes with
            // colour.
            assertEquals(0, pixel);
        }
        tap(chart.getWidth() / 2f, chart.getHeight() / 2f);
        // With no data a tap anywhere opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
