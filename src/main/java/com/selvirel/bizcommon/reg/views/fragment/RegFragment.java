/*
 * Asks the server for the groups when data loads and fills the adapter from the UserEvent whose
 * request id matches. While the fragment is resumed, a self-reposting runnable on the main thread
 * pushes the time left to the next packet into the adapter, and onPause stops it. The event bus
 * registration made in initViews is undone in onDestroyView.
 */
package com.selvirel.bizcommon.reg.views.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvarel.framework.router.Router;
import com.selvirel.bizcommon.reg.adapter.RegHomeAdapter;
import com.selvirel.bizcommon.reg.views.activity.RegChatActivity;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.DataResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.reg.model.RegHomeModel;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Page 0 of the red-packet group menu: the server's groups (GET /reg/home) through RegHomeAdapter,
 * the user's own group with the running countdown to its next packet. A tap opens the group's
 * chat ({@code qkan://app/activity_reg_chat_group}).
 */
public class RegFragment extends BaseFragment {

    /**
     * 50 ms between countdown updates, about 20 a second.
     */
    private static final long TICK_MS = 50L;

    private RegHomeAdapter adapter;
    private EMRequest homeRequest;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            adapter.updateTime(RegChatActivity.millisToNextPacket());
            // Re-posting itself keeps the loop going until onPause removes it from the handler.
            handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reg;
    }

    @Override
    protected void initViews(View view) {
        adapter = new RegHomeAdapter(context);
        // The group's id and title go as extras that RegChatActivity reads in onCreate.
        adapter.setOnItemClickListener(model -> Router.build("qkan://app/activity_reg_chat_group")
                .with(RegChatActivity.EXTRA_GROUP_ID, model.getId())
                .with(RegChatActivity.EXTRA_GROUP_TITLE, model.getTitle())
                .go(this));
        RecyclerView list = view.findViewById(R.id.rv_reg);
        list.setLayoutManager(new CrashCatchLinearManager(context));
        list.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // The request is kept so its reply can be told apart from other UserEvents.
        homeRequest = QkdApi.getInstance().getRegHome();
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        if (homeRequest == null || event.requestId != homeRequest.requestId) {
            return;
        }
        if (event.success) {
            // On success the reply's list replaces the adapter's groups; on failure the server's
            // message is shown.
            adapter.setData(((DataResponse<List<RegHomeModel>>) event.data).getData());
        } else {
            ToastUtil.showToast(event.msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts one loop, and the paired removeCallbacks in onPause keeps loops from
        // stacking.
        handler.post(ticker);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(ticker);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
