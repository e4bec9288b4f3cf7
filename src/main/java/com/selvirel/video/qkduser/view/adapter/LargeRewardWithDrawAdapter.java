/*
 * Keeps its own copy of the steps and rebinds every cell on each data or selection change.
 * Countdown state lives on each holder: a cell on step status 4 runs its timer for that step
 * object, and any other status stops and hides it, since holders are reused across rows. Tick and
 * finish texts are passed on as the view produces them.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.listener.OnFinishCountCallBack;
import com.selvirel.video.qkduser.widget.TimerCountDownGeneralView;

import java.util.ArrayList;
import java.util.List;

/**
 * The large-reward page's row of steps: each cell shows the step's amount and state, the selected
 * one stands out, a tap goes to the listener, and the waiting step (status 4) counts down its
 * seconds, telling the listener each second and at the end.
 */
public class LargeRewardWithDrawAdapter extends RecyclerView.Adapter<LargeRewardWithDrawAdapter.Holder> {
    /** Cell text by step status. */
    private static final String[] STATES = {"可领取", "待解锁", "未开启", "已提现", "后可提现"};
    /**
     * A copy: setData clears and refills it, so later changes to the caller's list do not show.
     */
    private final List<BigPackageResponse.Items> data = new ArrayList<>();
    /**
     * -1 selects nothing, as no position matches it.
     */
    private int selectedPosition = -1;
    private Listener listener;

    public interface Listener {
        void onCountdownFinish();

        void onClick(BigPackageResponse.Items item, int position);

        void onCountdownTick(String time);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(List<BigPackageResponse.Items> items) {
        data.clear();
        // Null leaves the row empty.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every cell; status-4 cells whose step object is unchanged keep counting.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_large_reward_step, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final BigPackageResponse.Items item = data.get(position);
        holder.itemView.setSelected(position == selectedPosition);
        holder.name.setText(item.getName());
        // The status indexes STATES directly, so it must lie in 0 to 4; status 4 shows the waiting
        // text beside the countdown.
        holder.state.setText(STATES[item.getStepStatus()]);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the holder's position at tap time, not the one bound, so a moved row
                // reports where it is now.
                listener.onClick(item, holder.getAdapterPosition());
            }
        });
        if (item.getStepStatus() != 4) {
            // Stops any timer left from the row this holder showed before.
            holder.countdown.cancelCountDown();
            holder.countdown.setVisibility(View.GONE);
            holder.counting = null;
        } else if (holder.counting != item) {
            // a new reply's step starts again from its seconds; a rebind of the same goes on
            holder.counting = item;
            holder.countdown.setVisibility(View.VISIBLE);
            holder.countdown.start(item.getSeconds(), new OnFinishCountCallBack() {
                @Override
                public void onTick(String text) {
                    if (listener != null) {
                        listener.onCountdownTick(text);
                    }
                }

                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onCountdownFinish();
                    }
                }
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final TimerCountDownGeneralView countdown;
        /**
         * The step whose countdown this holder is running, compared by identity; null when none
         * runs.
         */
        BigPackageResponse.Items counting;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_step_name);
            state = itemView.findViewById(R.id.tv_step_state);
            countdown = itemView.findViewById(R.id.tv_step_countdown);
        }
    }
}
