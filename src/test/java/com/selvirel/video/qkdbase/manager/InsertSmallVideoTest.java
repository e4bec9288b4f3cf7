/*
 * Tests InsertSmallVideoManager's page rules against the server test base. setUp installs a
 * cold-start insert config and swaps a fresh manager into the singleton holder. nextPage plays one
 * feed page (count the page, ask for an insert, append, wait for the cache) and reports where the
 * block landed. awaitCache polls the manager's private cache while idling the main looper so
 * server replies are delivered.
 */
package com.selvirel.video.qkdbase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.selvirel.backend.ServerTest;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Small-video blocks inserted into a feed, the way the README's feed example calls it. */
@RunWith(RobolectricTestRunner.class)
public class InsertSmallVideoTest extends ServerTest {

    private InsertSmallVideoManager manager;
    private final List<VideoItemModel> feed = new ArrayList<>();
    private int loaded;

    @Before
    public void setUp() throws Exception {
        // First block on page 2, then every 2 pages, every 3 after a dislike, at position 3; the
        // tests expect position 3 to land at page index 2.
        ColdStartCacheManager.getInstance().setModel(new Gson().fromJson("{\"smallVideoInsertConfig\":{\"insertOpen\":true,"
                + "\"firstPage\":2,\"loopPageNum\":2,\"dislikeLoopPageNum\":3,\"position\":3}}", ColdStartModel.class));
        // Replaces the nested Holder's static instance, so callers of the singleton share this
        // manager, with its empty cache and zero counters, for the whole test.
        Field holder = Class.forName(InsertSmallVideoManager.class.getName() + "$Holder").getDeclaredField("instance");
        holder.setAccessible(true);
        manager = new InsertSmallVideoManager();
        holder.set(null, manager);
    }

    /** Waits for the server's reply that refills the manager's cache of small-video groups. */
    private boolean awaitCache() throws Exception {
        Field f = InsertSmallVideoManager.class.getDeclaredField("cachedItemLists");
        f.setAccessible(true);
        // At most 250 rounds of 20 ms, about five seconds; each round idles the main looper so
        // queued replies can fill the cache.
        for (int i = 0; i < 250 && ((List<?>) f.get(manager)).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return !((List<?>) f.get(manager)).isEmpty();
    }

    /** The feed's next page of size items; returns the page index of its inserted block, or -1. */
    private int nextPage(int size) throws Exception {
        List<VideoItemModel> page = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            page.add(new VideoItemModel());
        }
        // The page is counted before the insert decision, so the manager sees page 1 on the first
        // call.
        manager.incrementTotalPage();
        // The callback counts loads that the manager makes itself when it has no cached block.
        manager.tryInsertSmallVideo(feed, page, () -> loaded++);
        // Appended only after the decision, so the manager sees the feed as it was before this
        // page.
        feed.addAll(page);
        awaitCache();
        for (int i = 0; i < page.size(); i++) {
            // Item type 14 marks an inserted block, as assertBlock also checks.
            if (page.get(i).getItemType() == 14) {
                return i;
            }
        }
        return -1;
    }

    private void assertBlock(VideoItemModel block) {
        assertEquals(14, block.getItemType());
        assertFalse(block.getHotInsertList().isEmpty());
        for (VideoItemModel video : block.getHotInsertList()) {
            assertEquals(3, video.getItemType());
        }
    }

    @Test
    public void blockGoesAtTheConfiguredPositionFromTheFirstPageOn() throws Exception {
        manager.init();
        awaitCache();
        List<Integer> at = new ArrayList<>();
        for (int page = 1; page <= 5; page++) {
            at.add(nextPage(5));
        }
        // With firstPage 2 and a loop of 2, pages 2 and 4 get a block at index 2, and pages 1, 3
        // and 5 get none.
        assertEquals(Arrays.asList(-1, 2, -1, 2, -1), at);
        // Page 2 starts at feed index 5, after page 1's five items, so its block is at 5 + 2.
        assertBlock(feed.get(5 + 2));
    }

    @Test
    public void afterADislikeTheDislikeLoopAndAfterTwoNone() throws Exception {
        manager.init();
        awaitCache();
        List<Integer> pages = new ArrayList<>();
        for (int page = 1; page <= 12; page++) {
            if (page == 5 || page == 9) {
                manager.incrementDislikeCount();
            }
            if (nextPage(4) >= 0) {
                pages.add(page);
            }
        }
        // Without dislikes, blocks come on pages 2 and 4; the first dislike gives pages 5 and 8,
        // three apart; after the second dislike no block comes.
        assertEquals(Arrays.asList(2, 4, 5, 8), pages);
    }

    @Test
    public void withNothingCachedTheBlockIsFetchedAndAddedWhereTheCachedPathPutsIt() throws Exception {
        // No init() call here, so the cache is empty and the manager must fetch the block for this
        // page.
        ColdStartCacheManager.getInstance().setModel(new Gson().fromJson("{\"smallVideoInsertConfig\":{\"insertOpen\":true,"
                + "\"firstPage\":1,\"loopPageNum\":2,\"position\":3}}", ColdStartModel.class));
        feed.addAll(Arrays.asList(new VideoItemModel(), new VideoItemModel(), new VideoItemModel())); // already shown
        // The fetched block goes straight into the feed, not the page, so no index is found: 3
        // earlier items plus 5 page items plus the block make 9, with the block at 3 + 2.
        assertEquals(-1, nextPage(5));
        assertEquals(1, loaded);
        assertEquals(9, feed.size());
        assertBlock(feed.get(3 + 2)); // the page's index 2, as with a cached block
        // The fetch also refills the cache for later pages.
        assertTrue(awaitCache());
    }

    @Test
    public void dislikesComeBackOnlyOnceTheRevertDaysHavePassed() throws Exception {
        // The last reset was on the previous month's last day, "day" days ago.
        Calendar last = Calendar.getInstance();
        int day = last.get(Calendar.DAY_OF_MONTH);
        last.add(Calendar.DAY_OF_MONTH, -day);
        // revertDays day + 1 has not yet passed, so the count of 2 stays; revertDays day has
        // passed, so init() resets it to 0.
        for (int revertDays : new int[]{day + 1, day}) {
            ColdStartCacheManager.getInstance().setModel(new Gson().fromJson("{\"smallVideoInsertConfig\":{\"insertOpen\":true,"
                    + "\"revertDays\":" + revertDays + "}}", ColdStartModel.class));
            // The last reset date is stored as a yyyyMMdd number; a new manager is built each
            // round because init() reads these preferences.
            SpUtil.putLong("KEY_INSERT_SMALL_LAST_OPEN_DATE", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(last.getTime())));
            SpUtil.putInt("KEY_INSERT_SMALL_DISLIKE", 2);
            new InsertSmallVideoManager().init();
            assertEquals(revertDays > day ? 2 : 0, SpUtil.getInt("KEY_INSERT_SMALL_DISLIKE", 0));
        }
    }
}
