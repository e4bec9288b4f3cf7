/*
 * Backs the withdraw page's grid with a mixed list of WithdrawSkuModel cells and TaskProgressModel
 * rows, and picks each row's view type from the item's class and, for task rows, from the task
 * type. One index, selectedPosition, is shared by the click listener, setSkuList, selectItem and
 * clearSelected. Most selections go through select, which redraws every row and then reports the
 * position and SKU to the OnItemActionListener, but setSkuList only marks a task SKU. convert
 * reads the index to highlight one cell and asks the listener whether to add a SKU's guide tips,
 * falling back to its reason text. Both kinds of task row start the task through
 * WithdrawTaskManager's singleton.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawTaskManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.WithdrawGoodsItemView;
import com.selvirel.video.qkduser.widget.WithdrawGoodsPddItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw page's SKU grid: one cell per SKU (view type 3, a third of a row), one of them
 * selected, and the full-width progress row of a task SKU (a TaskProgressModel item) whose button
 * starts the task.
 */
public class WithdrawGoodsAdapter extends BaseQuickAdapter<Object, WithdrawGoodsAdapter.VideoViewHolder> {
    public static final int TYPE_SKU = 3;
    /**
     * The two task row types differ only in the view class they create: getDefItemViewType returns
     * 4 for TASK_DAILY and 5 for any other task type.
     */
    private static final int TYPE_DAILY_TASK = 4;
    private static final int TYPE_DAYS_TASK = 5;

    /**
     * This holds an adapter position, not an item, and -1 means none. If a row is inserted ahead
     * of it without updating it, convert highlights a different cell.
     */
    private int selectedPosition = -1;
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemSelected(int position, WithdrawSkuModel skuModel);

        /** Whether the SKU's guide tips may show on its cell. */
        boolean canShowGuide(String guideTips, int skuId);
    }

    public static class VideoViewHolder extends BaseViewHolder {
        public VideoViewHolder(View view) {
            super(view);
        }
    }

    public WithdrawGoodsAdapter() {
        super(null);
        // Clicks on task rows are ignored, so only SKU cells change the selection.
        setOnItemClickListener((adapter, view, position) -> {
            if (getItem(position) instanceof WithdrawSkuModel) {
                select(position);
            }
        });
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the SKUs with the one at selectedPosition (else the first) selected. The page is told
     * of the selection unless it is a task SKU, whose progress row the page adds itself.
     */
    public void setSkuList(int selectedPosition, List<WithdrawSkuModel> skuList) {
        // The adapter holds its own copy typed as Object, so rows added to it later do not touch
        // the caller's list.
        setNewData(new ArrayList<Object>(skuList));
        // An out-of-range index falls back to the first SKU. With 3 SKUs, an index of 5 or -1
        // gives 0 and an index of 2 gives the third. An empty list is caught before get is called.
        int position = selectedPosition >= 0 && selectedPosition < skuList.size() ? selectedPosition : 0;
        if (skuList.isEmpty()) {
            this.selectedPosition = -1;
        } else if (skuList.get(position).isTasks()) {
            // A task SKU is only marked here and the listener is not called.
            this.selectedPosition = position;
        } else {
            select(position);
        }
    }

    public void clearSelected() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** Selects the SKU (at the holder's position when there is one) and tells the page. */
    public void selectItem(@Nullable VideoViewHolder holder, WithdrawSkuModel skuModel) {
        // Without a holder the position comes from indexOf, which compares with equals and gives
        // -1 for a SKU not in the list. A holder between layouts can also report -1, and the check
        // below then selects nothing.
        int position = holder != null ? holder.getAdapterPosition() : getData().indexOf(skuModel);
        if (position >= 0 && getItem(position) instanceof WithdrawSkuModel) {
            select(position);
        }
    }

    /**
     * The grid redraws first, then the listener hears of the change. The cast holds because every
     * caller either checks that the item is a WithdrawSkuModel or, in setSkuList, works on a list
     * that holds only SKUs.
     */
    private void select(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(position, (WithdrawSkuModel) getItem(position));
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof TaskProgressModel) {
            return ((TaskProgressModel) item).getTaskType() == WithdrawTaskManager.TASK_DAILY ? TYPE_DAILY_TASK : TYPE_DAYS_TASK;
        }
        return TYPE_SKU;
    }

    @Override
    protected VideoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_DAILY_TASK) {
            // The buttons of both task views call WithdrawTaskManager's onTaskClick directly; the
            // adapter's listener is not involved.
            WithdrawGoodsItemView item = new WithdrawGoodsItemView(parent.getContext());
            item.setListener(() -> WithdrawTaskManager.getInstance().onTaskClick());
            view = item;
        } else if (viewType == TYPE_DAYS_TASK) {
            WithdrawGoodsPddItemView item = new WithdrawGoodsPddItemView(parent.getContext());
            item.setListener(() -> WithdrawTaskManager.getInstance().onTaskClick());
            view = item;
        } else {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(ScreenUtil.dp2px(64));
            cell.setBackgroundResource(R.drawable.withdraw_sku_bg);
            view = cell;
        }
        // Every row takes the parent's width and wraps its height, and SKU cells are kept at least
        // 64 dp tall.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VideoViewHolder(view);
    }

    @Override
    protected void convert(VideoViewHolder holder, Object item) {
        if (item instanceof TaskProgressModel) {
            // The row's view class, fixed by its view type when the row was created, decides which
            // setData is called.
            if (holder.itemView instanceof WithdrawGoodsItemView) {
                ((WithdrawGoodsItemView) holder.itemView).setData((TaskProgressModel) item);
            } else {
                ((WithdrawGoodsPddItemView) holder.itemView).setData((TaskProgressModel) item);
            }
            return;
        }
        WithdrawSkuModel sku = (WithdrawSkuModel) item;
        // For example, a SKU named X at 3000 coins reads "X\n3000金币". One more line follows: the
        // guide tips when the listener allows them, or else the reason when it is not empty.
        String text = sku.getName() + "\n" + sku.getPriceCoins() + "金币";
        // Without a listener no guide tips show, only the reason.
        if (listener != null && listener.canShowGuide(sku.getGuideTips(), sku.getSkuId())) {
            text += "\n" + sku.getGuideTips();
        } else if (!TextUtils.isEmpty(sku.getReason())) {
            text += "\n" + sku.getReason();
        }
        ((TextView) holder.itemView).setText(text);
        // The highlight follows the holder's position, so after the list changes it stays on the
        // same index, not on the same SKU.
        holder.itemView.setSelected(holder.getAdapterPosition() == selectedPosition);
    }
}
