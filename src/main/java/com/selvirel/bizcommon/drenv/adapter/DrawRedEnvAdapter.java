/*
 * Keeps its own copy of the sessions, rebuilt on each setData, and binds each one by turning its
 * status into a label and setting the cell's selected and activated flags. The click handler set
 * at bind time sends the tap to one callback method chosen by status.
 */
package com.selvirel.bizcommon.drenv.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.goldrush.model.DrawRedEnvModel;
import com.selvirel.video.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's gold-rush sessions, one cell each: its time and state (status 0 not started, the next one
 * marked with nextTime; 1 open, highlighted; 2 missed; 3 drawn). A tap hands the session to the
 * callback that fits its state.
 */
public class DrawRedEnvAdapter extends RecyclerView.Adapter<DrawRedEnvAdapter.Holder> {

    /**
     * A private copy: later changes to the caller's list show only after the next setData.
     */
    private final List<DrawRedEnvModel> list = new ArrayList<>();
    private String nextTime;
    private DrawRedEnvCallBack callBack;

    public void setCallBack(DrawRedEnvCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Null data empties the list; nextTime is kept for the not-started label.
     */
    public void setData(List<DrawRedEnvModel> data, String nextTime) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        this.nextTime = nextTime;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.draw_red_env_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final DrawRedEnvModel model = list.get(position);
        int status = model.getStatus();
        String state;
        if (status == 1) {
            state = "抢红包";
        } else if (status == 2) {
            state = "已错过";
        } else if (status == 3) {
            state = "已抢";
        } else {
            // Any status other than 1, 2 or 3 lands here. A null nextTime never equals a time, so
            // then every such cell reads 未开始; with nextTime "12:00", the 12:00 session reads 下一场
            // instead.
            state = model.getTime().equals(nextTime) ? "下一场" : "未开始";
        }
        // Example: time "10:00", status 2 and type 1 give three lines: "10:00", "已错过" and "金币".
        holder.text.setText(model.getTime() + "\n" + state + (model.getType() == 0 ? "" : "\n金币"));
        // Open sessions are selected, missed and drawn ones are activated, and the rest have
        // neither flag.
        holder.text.setSelected(status == 1);
        holder.text.setActivated(status == 2 || status == 3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, taps do nothing.
                if (callBack == null) {
                    return;
                }
                // The status is read again at tap time rather than taken from the label bound
                // earlier.
                if (model.getStatus() == 1) {
                    callBack.showDrawingEnv(model);
                } else if (model.getStatus() == 2) {
                    callBack.onEnvLate(model);
                } else if (model.getStatus() == 3) {
                    callBack.onAlreadyDrawn();
                } else {
                    callBack.onEnvNotStarted(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_dr_env_item);
        }
    }

    public interface DrawRedEnvCallBack {
        void onAlreadyDrawn();

        void showDrawingEnv(DrawRedEnvModel model);

        void onEnvNotStarted(DrawRedEnvModel model);

        void onEnvLate(DrawRedEnvModel model);
    }
}
