/*
 * Keeps each group's messages and last packet period in static maps keyed by group id, so they
 * outlive the activity but not the process. onCreate binds the group's shared list to the adapter,
 * and onResume appends a packet when a new period has begun. A tap starts one open request, whose
 * reply comes back as a UserEvent matched by request id.
 */
package com.selvirel.bizcommon.reg.views.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.norvarel.framework.router.Router;
import com.selvirel.bizcommon.reg.adapter.RegAdapter;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.DataResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.sdk.reg.model.db.RedPacketMessageEntity;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A red-packet group's chat (route {@code qkan://app/activity_reg_chat_group}, extras
 * {@link #EXTRA_GROUP_ID} and {@link #EXTRA_GROUP_TITLE}). A group sends one packet every
 * {@link #PACKET_INTERVAL_MS}: each time the chat shows, the packet of the current period is
 * added to the group's messages (kept on the device while the app runs). Tapping an unopened
 * packet opens it on the server (POST /reg/open) and shows the received page with the reply.
 */
public class RegChatActivity extends BaseActivity {

    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_GROUP_TITLE = "group_title";
    /** The server sends a new packet in every group each 10 minutes. */
    public static final long PACKET_INTERVAL_MS = 10 * 60 * 1000L;

    /**
     * The adapter is given this same list object, so appending to it and notifying is enough to
     * show a new message.
     */
    private static final Map<String, List<RedPacketMessageEntity>> MESSAGES = new HashMap<>();
    /**
     * Per group, the last period index (current time divided by the interval) in which a packet
     * was added.
     */
    private static final Map<String, Long> LAST_PERIOD = new HashMap<>();

    private String groupId;
    private String groupTitle;
    private List<RedPacketMessageEntity> messages;
    private RegAdapter adapter;
    private RecyclerView list;
    private EMRequest openRequest;
    private RedPacketMessageEntity opening;

    /** Time left until the next packet period starts. */
    public static long millisToNextPacket() {
        // Example: at 1,000,000 ms, 1,000,000 % 600,000 = 400,000, so 200,000 ms remain. For a
        // non-negative time the result runs from 1 to 600,000 and is never zero.
        return PACKET_INTERVAL_MS - LocaleTimeTask.getInstance().getCurrentTimeMillis() % PACKET_INTERVAL_MS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_chat);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        groupTitle = getIntent().getStringExtra(EXTRA_GROUP_TITLE);
        setTitle(groupTitle);
        // A missing group id extra gives a null key, which HashMap accepts, so all such chats
        // share one list.
        messages = MESSAGES.get(groupId);
        if (messages == null) {
            messages = new ArrayList<>();
            MESSAGES.put(groupId, messages);
        }
        adapter = new RegAdapter(this);
        adapter.setData(messages);
        adapter.setOnItemClickListener((holder, entity, position) -> openPacket(entity));
        list = findViewById(R.id.rv_reg_chat);
        list.setLayoutManager(new CrashCatchLinearManager(this));
        list.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        long period = LocaleTimeTask.getInstance().getCurrentTimeMillis() / PACKET_INTERVAL_MS;
        Long last = LAST_PERIOD.get(groupId);
        // Only one packet is added, however many periods have passed: at 1,300,000 ms the period
        // is 2, so a group last seen in period 0 gets one packet and moves to 2.
        if (last == null || last < period) {
            LAST_PERIOD.put(groupId, period);
            RedPacketMessageEntity packet = new RedPacketMessageEntity();
            packet.setType(RegAdapter.TYPE_ENV);
            packet.setName(groupTitle);
            messages.add(packet);
            adapter.notifyDataSetChanged();
            list.scrollToPosition(messages.size() - 1);
        }
    }

    private void openPacket(RedPacketMessageEntity entity) {
        if (entity.isReceived()) {
            ToastUtil.showToast(getString(R.string.reg_env_opened));
        } else if (openRequest == null) {
            opening = entity;
            openRequest = QkdApi.getInstance().openRegPacket(groupId);
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Every UserEvent on the bus arrives here; only the reply to this chat's own open request
        // is handled.
        if (openRequest == null || event.requestId != openRequest.requestId) {
            return;
        }
        // Cleared before the success check, so a packet whose open failed can be tapped again.
        openRequest = null;
        if (!event.success) {
            ToastUtil.showToast(event.msg);
            return;
        }
        opening.setReceived(true);
        adapter.notifyItemChanged(messages.indexOf(opening));
        RegOpenModel model = ((DataResponse<RegOpenModel>) event.data).getData();
        Router.build("qkan://app/red_packet_received_success").with("extra_args", model).go(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
