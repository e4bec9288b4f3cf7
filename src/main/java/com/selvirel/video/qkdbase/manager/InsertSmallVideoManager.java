/*
 * Keeps a small queue of short-video groups and splices one into a feed page as a type-14 wrapper
 * item on a configured page schedule. init reads the A/B config, resets the stored dislike count
 * once enough days have passed, and prefetches one group into cachedItemLists. The paging code
 * must call incrementTotalPage, or decrement or reset it, so that tryInsertSmallVideo can tell
 * whether the current page is an insertion page. On such a page tryInsertSmallVideo inserts the
 * oldest cached group and requests a refill; with an empty cache it fetches a group and inserts it
 * into targetList when the response arrives. The dislike count, persisted through SpUtil, switches
 * the interval to dislikeLoopPageNum after one dislike and stops insertion at two.
 */
package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.SmallVideoInsertConfig;
import com.selvirel.sdk.network.CacheableCallback;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.VideoListModel;
import com.selvirel.sdk.video.model.VideoListResponse;
import com.selvirel.sdk.video.service.VideoService;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.util.CacheVideoListUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 小短视频插入
 */
public class InsertSmallVideoManager {
    public static final String TAG = "InsertSmallVideo";
    /**
     * SpUtil key of the persisted dislike count; init may reset it to 0 and incrementDislikeCount
     * raises it, stopping at 2.
     */
    private final String dislikeKey = "KEY_INSERT_SMALL_DISLIKE";
    /**
     * In-memory copy of the stored count, reloaded by init; 1 selects dislikeLoopPageNum, and at 2
     * neither prefetch nor insertion runs.
     */
    private int dislikeCount;
    /**
     * SpUtil key of the day of the last reset, stored as a yyyyMMdd number; 0 means nothing has
     * been stored yet.
     */
    private final String lastOpenDateKey = "KEY_INSERT_SMALL_LAST_OPEN_DATE";
    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 缓存的视频列表
     */
    private List<List<VideoItemModel>> cachedItemLists = new ArrayList<>();

    /**
     * Lazy holder: the single instance is created on the first getInstance call, and class
     * initialization runs once, so concurrent first calls still see one instance.
     */
    private static class Holder {
        static InsertSmallVideoManager instance = new InsertSmallVideoManager();
    }

    public static InsertSmallVideoManager getInstance() {
        return Holder.instance;
    }

    /**
     * Set by init and cleared nowhere in this class, so init's body (day-based reset, reload of
     * the count, prefetch) runs at most once per instance; later calls return at once.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Returns without effect while the config is missing or insertion is off, so it can be called
     * again once the config arrives.
     */
    public void init() {

        SmallVideoInsertConfig config = AbTestManager.getInstance().getSmallVideoInsertConfig();
        if (config == null || !config.isInsertOpen() || loading.get()) {
            return;
        }

        loading.set(true);
        //重置有效时间
        try {
            long lastOpenDate = SpUtil.getLong(lastOpenDateKey, 0L);
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Today as a yyyyMMdd long, the same form stored under lastOpenDateKey, so both values
            // parse back through the same format for the day difference.
            long currentDate = Long.parseLong(format.format(new Date(currentTimeMillis)));
            // The days between the two dates (a date never stored counts from 0, so it resets).
            long days = lastOpenDate == 0 ? currentDate : Math.round((format.parse(String.valueOf(currentDate)).getTime()
                    - format.parse(String.valueOf(lastOpenDate)).getTime()) / 86400000d);
            //当前日期与上次app打开日期超过间隔天数才会对dislike计数重置
            if (days >= config.getRevertDays()) {
                // Today is stored only on a reset, so the interval counts from the last reset, not
                // the last launch: with revertDays 3, daily launches keep the stored day until
                // three days have passed. Any parse or storage error is swallowed and leaves the
                // count as stored.
                SpUtil.putLong(lastOpenDateKey, currentDate);
                SpUtil.putInt(dislikeKey, 0);
            }
        } catch (Throwable e) {
        }
        //不喜欢的次数超过限制则不展示
        dislikeCount = SpUtil.getInt(dislikeKey, 0);

        DLog.d(TAG, "init");

        if (cachedItemLists == null) {
            cachedItemLists = new ArrayList<>();
        }

        // Prefetches only below two dislikes and with nothing cached; null target and model send
        // the response into the cache.
        if (dislikeCount < 2 && cachedItemLists.size() == 0) {
            DLog.d(TAG, "getSmallVideoList");
            loadSmallVideoList(null, null, 0, null);
        }
    }

    /**
     * Called from the network callback after a live-fetched group has been added to targetList, so
     * the UI can refresh.
     */
    public interface OnLoadDataListener {
        void onDataLoaded();
    }

    /**
     * 1、初始化时调用接口缓存1组数据
     * 2、插入时使用缓存数据后，异步调取接口并缓存1组数据
     * 3、如果到达插入位置时，本地缓存没有可用数据，则实时调取后插入
     */
    private void loadSmallVideoList(List<VideoItemModel> targetList, VideoItemModel model, int position, OnLoadDataListener listener) {
        String url = UrlConstants.baseUrl + "/video/innerSmall3-9999";
        // Requests the page after CacheVideoListUtil.getLastPage(); the other arguments are the
        // same for every call.
        VideoService.getVideoList(3, -9999, 0,
                CacheVideoListUtil.getLastPage() + 1, 2, "", 0, null,
                3, false, "", false)
                .enqueue(false, url, new CacheableCallback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                VideoListResponse body = response.body();
                // With no body or data nothing is cached and, in live mode, the wrapper model is
                // never added.
                if (body == null || body.getData() == null) {
                    return;
                }

                DLog.d(TAG, "getSmallVideoList onResponse SUCCESS");

                VideoListModel videos = body.getData();
                List<VideoItemModel> items = videos.getItems();
                // Emptiness is checked before and after filtering, so a response with no type-3
                // items is dropped like a failure.
                if (items == null || items.isEmpty()) {
                    return;
                }
                //移除非短视频item
                Iterator<VideoItemModel> iterator = items.iterator();
                while (iterator.hasNext()) {
                    VideoItemModel next = iterator.next();
                    // Only type-3 entries are kept; the list is filtered in place, so this same
                    // list object becomes the group.
                    if (next.getItemType() != 3) {
                        iterator.remove();
                    }
                }
                if (items.isEmpty()) {
                    return;
                }

                // Live mode, from tryInsertSmallVideo with an empty cache: model is the type-14
                // item built there and position already includes targetList's size.
                if (targetList != null && model != null) {
                    DLog.d(TAG, "SUCCESS insert~");
                    // 加载完成添加数据
                    model.setHotInsertList(items);
                    // An index past the end falls back to appending.
                    if (ListUtils.isValidIndex(position, targetList)) {
                        targetList.add(position, model);
                    } else {
                        targetList.add(model);
                    }
                    if (listener != null) {
                        listener.onDataLoaded();
                    }
                    //额外请求一次数据
                    DLog.d(TAG, "getSmallVideoLis");
                    // The live response was consumed by the insertion, so a second request refills
                    // the cache for the next insertion page.
                    loadSmallVideoList(null, null, 0, null);
                } else {
                    DLog.d(TAG, "SUCCESS addCache");
                    // Groups are appended here and taken from index 0, so the oldest is used
                    // first; several prefetches can leave more than one queued.
                    cachedItemLists.add(items);
                }
            }

            // Failures and cached responses are ignored: nothing is cached, and a live insertion
            // does not happen and the listener is not called.
            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
            }

            @Override
            public void onCacheResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
            }
        });
    }

    /**
     * 递增页码计数
     */
    public void incrementTotalPage() {
        // Call once per loaded feed page; tryInsertSmallVideo compares this count with firstPage
        // and loopPageNum.
        totalPage++;
        DLog.d(TAG, "addPage mTotalPage = " + totalPage);
    }

    /**
     * 页码计数回退操作
     */
    public void decrementTotalPage() {
        // Undoes one incrementTotalPage, so the next page gets the same count again.
        totalPage--;
        DLog.d(TAG, "subtract mTotalPage = " + totalPage);
    }

    /**
     * 尝试查询小短视频插入
     *
     * @param listener   如果有网络加载，界面刷新一次UI
     */
    public void tryInsertSmallVideo(List<VideoItemModel> targetList, List<VideoItemModel> result, OnLoadDataListener listener) {
        // Nothing is inserted after two dislikes or into an empty page.
        if (dislikeCount >= 2 || result == null || result.size() == 0) {
            return;
        }
        SmallVideoInsertConfig config = AbTestManager.getInstance().getSmallVideoInsertConfig();
        if (config == null || !config.isInsertOpen()) {
            return;
        }

        int firstPage = config.getFirstPage();
        // After exactly one dislike the interval switches to dislikeLoopPageNum.
        int loopPageNum = dislikeCount == 0 ? config.getLoopPageNum() : config.getDislikeLoopPageNum();

        DLog.d(TAG, "try insertSmallVideo  mTotalPage = " + totalPage + ", firstPage = " + firstPage + ", loopPageNum = " + loopPageNum);

        // Inserts on page firstPage and every loopPageNum pages after it: firstPage 2 and
        // loopPageNum 3 pass at totalPage 2, 5 and 8. The first test short-circuits, but at or
        // past firstPage a loopPageNum of 0 makes % throw ArithmeticException.
        if (totalPage < firstPage || (totalPage - firstPage) % loopPageNum != 0) {
            return;
        }

        //获取原始插入位置并检测合法性（当加载更多时，原始插入位置可能大于总数）
        int position = config.getPosition() - 1;
        int resultSize = result.size();
        // The configured position is 1-based and is clamped to the page end: position 6 (index 5)
        // on a 3-item page becomes 3.
        if (position - resultSize > 0) {
            position = resultSize;
        }
        //检测需要移动的item数
        int moveCount = 0;
        // Each type-4 item before the position pushes the insertion one further: position 3 with
        // type-4 items at 0 and 2 gives moveCount 2 and index 5.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getItemType() == 4 && i < position) {
                moveCount++;
            }
        }

        DLog.d(TAG, "insertSmallVideo 符合插入条件 ");

        VideoItemModel model = new VideoItemModel();
        // Type 14 marks the wrapper; the group itself goes into its hot insert list.
        model.setItemType(14);
        // With no cached group, the item is inserted into targetList once the request returns, at
        // the index the cached path gives it (the page follows the list's current items by then),
        // and the listener lets the UI refresh.
        if (cachedItemLists == null || cachedItemLists.size() == 0) {
            DLog.d(TAG, "insertSmallVideo 本地缓存没有 直接去请求");
            int targetMoveCount = moveCount;
            if (targetList != null && !targetList.isEmpty()) {
                targetMoveCount += targetList.size();
            }
            // 去请求数据
            loadSmallVideoList(targetList, model, position + targetMoveCount, listener);
            return;
        }
        DLog.d(TAG, "insertSmallVideo 插入~ ");
        // Cached path: the oldest group goes into result, not targetList, right away, is then
        // removed from the queue, and a refill is requested.
        List<VideoItemModel> cachedItems = cachedItemLists.get(0);
        model.setHotInsertList(cachedItems);
        if (ListUtils.isValidIndex(position + moveCount, result)) {
            result.add(position + moveCount, model);
        } else {
            result.add(model);
        }
        cachedItemLists.remove(0);
        //额外请求一次数据
        loadSmallVideoList(null, null, 0, null);

    }

    /**
     * 递增不喜欢计数
     */
    public void incrementDislikeCount() {
        // Capped at 2, the value at which insertion stops; the new value is persisted, so it
        // survives restarts until init's day-based reset.
        if (dislikeCount < 2) {
            SpUtil.putInt(dislikeKey, ++dislikeCount);
        }
    }

    /**
     * 重置页码总数
     */
    public void resetTotalPage() {
        // Restarts the page schedule, so the next incrementTotalPage yields 1.
        totalPage = 0;
    }
}
