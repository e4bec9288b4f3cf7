/*
 * A RecyclerView adapter for a home list of groups, with one layout per row. Every row gets the
 * same tip line with one part coloured. The user's own group is titled from the account nickname
 * plus a suffix from RegEnvConfig, shows the account avatar and a countdown view, and that
 * countdown becomes the one updateTime writes to. Other rows show the model's title and icon and
 * hide the countdown, and a row click passes its model to the listener.
 */
package com.selvirel.bizcommon.reg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.bizcommon.reg.widgets.RegHomeTimer;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.RegEnvConfig;
import com.selvirel.sdk.reg.model.RegHomeModel;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.common.R;

import java.util.List;

public class RegHomeAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds Holder.
        bindHolder((Holder) holder, position);
    }

    private List<RegHomeModel> items;
    private OnRegHomeItemListener itemClickListener;
    /**
     * Set whenever an own row is bound, so the most recent such binding wins. It stays null until
     * then.
     */
    private RegHomeTimer activeTimer;
    private int tipColor = Color.WHITE;

    public RegHomeAdapter(Context context) {
        // The parsed colour replaces the white default and is used for the highlighted part of the
        // tip line.
        tipColor = Color.parseColor("#B1B2B3");
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reg_home_item, parent, false));
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(Holder holder, int position) {
        // Invalid positions and null models leave the row unbound.
        if (!ListUtils.isValidIndex(position, items)) {
            return;
        }
        RegHomeModel item = items.get(position);
        if (null == item) {
            return;
        }
        // Set on every row, since the tip text does not depend on the model.
        setRedPacketTip(holder.subtitleView);
        if (item.isSelf()) {
            String nickname = AccountUtil.getInstance().getUser().getNickname();
            RegEnvConfig cfg = AbTestManager.getInstance().getRegEnvConfig();
            // If no config is available, a default RegEnvConfig is used, so getSelf_group_suffix
            // is always called on an object.
            if (cfg == null) {
                cfg = new RegEnvConfig();
            }
            String suffix = cfg.getSelf_group_suffix();
            // An empty nickname is replaced by a fixed group name without the suffix. Otherwise
            // the suffix is appended; for example, nickname "Ann" with suffix "'s group" gives
            // "Ann's group".
            if (TextUtils.isEmpty(nickname)) {
                nickname = "家族群";
            } else {
                nickname += suffix;
            }
            holder.titleView.setText(nickname);
            // The composed title is written back into the model, so the click listener receives
            // it.
            item.setTitle(nickname);
            LoadImageUtil.loadImage(holder.iconView, AccountUtil.getInstance().getUser().getAvatar());
            // Visibility is set in both branches because a holder may be reused for an own row and
            // for other rows.
            holder.timerView.setVisibility(View.VISIBLE);
            activeTimer = holder.timerView;
        } else {
            holder.timerView.setVisibility(View.GONE);
            holder.titleView.setText(item.getTitle());
            LoadImageUtil.loadImage(holder.iconView, item.getIcon());
        }
        // The lambda captures this row's model, so the listener receives the item bound here.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : this.items.size();
    }

    private void setRedPacketTip(TextView tipView) {
        String content = "[有人@你]红包福利: [红包]";
        String sub = "红包福利:";
        // sub is part of the literal content, so indexOf finds it and the span branch runs. Only
        // sub's characters take tipColor, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing
        // over text inserted at its ends.
        int subStart = content.indexOf(sub);
        if (subStart < 0) {
            tipView.setText(content);
        } else {
            int subEnd = subStart + sub.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan span = new ForegroundColorSpan(tipColor);
            builder.setSpan(span, subStart, subEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(builder);
        }
    }

    public void setData(List<RegHomeModel> data) {
        // The list is kept by reference, and every row is rebound.
        this.items = data;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until an own row has been bound.
     */
    public void updateTime(long time) {
        if (activeTimer != null) {
            activeTimer.setTime(time);
        }
    }

    public void setOnItemClickListener(OnRegHomeItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up each row's views once, so binding only has to set their content.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        private TextView tipsView;
        private View lineView;
        private SimpleDraweeView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private RegHomeTimer timerView;

        public Holder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_reg_home_item_icon);
            tipsView = itemView.findViewById(R.id.tv_reg_home_item_tips);
            titleView = itemView.findViewById(R.id.tv_reg_home_item_title);
            subtitleView = itemView.findViewById(R.id.tv_reg_home_item_subtitle);
            lineView = itemView.findViewById(R.id.view_reg_home_item_line);
            timerView = itemView.findViewById(R.id.ll_reg_home_item_timer);
        }
    }

    /**
     * Called with the model of the clicked row.
     */
    public interface OnRegHomeItemListener {
        void onItemClick(RegHomeModel model);
    }
}
