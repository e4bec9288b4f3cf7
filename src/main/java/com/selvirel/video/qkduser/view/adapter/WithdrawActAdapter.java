/*
 * Builds each row as a plain TextView in code and draws the selection from one remembered model,
 * which a tap sets and the page can clear.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkduser.R;

/**
 * The withdraw page's activity SKUs (goods bought with coins, cash activities): one row each, at
 * most one selected; a tap selects the row and tells the page.
 */
public class WithdrawActAdapter extends BaseQuickAdapter<WithdrawSkuModel, BaseViewHolder> {
    /**
     * Compared by identity in convert, so after the list is replaced with new objects no row shows
     * selected, though this still holds the old model.
     */
    private WithdrawSkuModel selected;
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemSelected(WithdrawSkuModel skuModel);
    }

    public WithdrawActAdapter() {
        // Starts with no rows; each row is built in onCreateDefViewHolder, not from a layout.
        super(null);
        setOnItemClickListener((adapter, view, position) -> {
            selected = getItem(position);
            // Rebinds all rows so the old selection loses its highlight.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(selected);
            }
        });
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void clearSelected() {
        selected = null;
        // The listener is not told of a clear.
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtil.dp2px(12);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundResource(R.drawable.withdraw_sku_bg);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(row);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawSkuModel item) {
        // Example: an activity item at 1.5 and 3000 coins reads "name    1.5元 / 3000金币"; any other
        // item shows its cash only, as "name    10元".
        String price = item.isActShopping() ? item.getActPrice() + "元 / " + item.getPriceCoins() + "金币" : item.getCash() + "元";
        ((TextView) holder.itemView).setText(item.getName() + "    " + price);
        holder.itemView.setSelected(item == selected);
    }
}
