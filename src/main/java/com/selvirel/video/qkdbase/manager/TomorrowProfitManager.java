/*
 * Pairs each profit-list request with its reply: requestProfitList starts the QkdApi call and
 * files the listener under the returned request id, and this singleton, subscribed to EventBus
 * from construction, picks the matching UserEvent off the bus and calls that listener. A
 * successful reply also replaces the cache, stamped with the signed-in user object and the fetch
 * time, which getProfitListModel checks before handing the list out.
 */
package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.sdk.network.DataResponse;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.TomorrowProfitListModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches tomorrow's expected profit list (QkdApi event 155) and keeps the last one fetched; it
 * is handed out only to the same account on the day it was fetched. Callbacks run on the main
 * thread.
 */
public class TomorrowProfitManager {
    private static final TomorrowProfitManager INSTANCE = new TomorrowProfitManager();

    /**
     * Listeners waiting for a reply, keyed by request id; each entry is removed when its reply
     * arrives, so a listener is called at most once.
     */
    private final Map<Integer, OnDataResponseListener> pending = new HashMap<>();
    private TomorrowProfitListModel profitListModel;
    /**
     * Compared by object identity, so another UserModel instance, even for the same account,
     * counts as a different owner.
     */
    private UserModel owner;
    private long fetchedAt;

    public interface OnDataResponseListener {
        void onSuccess(TomorrowProfitListModel listModel);

        void onFailed();
    }

    private TomorrowProfitManager() {
        EventBus.getDefault().register(this);
    }

    public static TomorrowProfitManager getInstance() {
        return INSTANCE;
    }

    /** The cached list, or null when there is none for this account and day. */
    public TomorrowProfitListModel getProfitListModel() {
        // Before any fetch fetchedAt is 0, whose day lies in 1970, so this returns null until a
        // list has arrived.
        if (owner != AccountUtil.getInstance().getUser() || day(fetchedAt) != day(System.currentTimeMillis())) {
            return null;
        }
        return profitListModel;
    }

    private static int day(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Day key: year times 1000 plus day of year (at most 366), so each local calendar day gets
        // its own number, e.g. day 45 of year Y gives Y*1000+45.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public void requestProfitList(OnDataResponseListener listener) {
        pending.put(QkdApi.getInstance().getTomorrowProfit().requestId, listener);
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Other event types, and replies to requests not made here, find no listener and are
        // ignored.
        OnDataResponseListener listener = event.type == 155 ? pending.remove(event.requestId) : null;
        if (listener == null) {
            return;
        }
        TomorrowProfitListModel model = event.success
                ? ((DataResponse<TomorrowProfitListModel>) event.data).getData() : null;
        // A failed request or a reply without data leaves the earlier cache as it was.
        if (model == null) {
            listener.onFailed();
            return;
        }
        profitListModel = model;
        owner = AccountUtil.getInstance().getUser();
        fetchedAt = System.currentTimeMillis();
        listener.onSuccess(model);
    }
}
