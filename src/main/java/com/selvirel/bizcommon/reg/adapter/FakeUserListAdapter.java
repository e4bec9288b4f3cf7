/*
 * A BaseQuickAdapter listing RegOpenModel user entries. It inflates one item layout per row and
 * fills each row's avatar, name and coin amount through FakeUserHolder, whose views are looked up
 * once when the holder is built. Items are stored as Object and cast to the user type when bound.
 */
package com.selvirel.bizcommon.reg.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.common.R;

import java.util.ArrayList;
import java.util.List;

public class FakeUserListAdapter extends BaseQuickAdapter<Object, FakeUserListAdapter.FakeUserHolder> {

    public FakeUserListAdapter() {
        // Starts with an empty list, so nothing is shown until setNewData supplies items.
        super(R.layout.view_fake_user_item, new ArrayList());
    }

    @Override
    public void setNewData(@Nullable List data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(FakeUserHolder helper, Object item) {
        // Casts the item. An item of any other type throws ClassCastException.
        bindUser(helper, (RegOpenModel.RegOpenUserInfo) item);
    }

    protected void bindUser(FakeUserHolder holder, RegOpenModel.RegOpenUserInfo item) {
        // The avatar URL and the value 120 are passed to LoadImageUtil as given. The coin value is
        // turned into text with String.valueOf before it is shown.
        LoadImageUtil.loadImage(holder.avatarView, item.getAvatar(), 120);
        holder.nameView.setText(item.getUserName());
        holder.amountView.setText(String.valueOf(item.getUserGetCoin()));
    }

    public class FakeUserHolder extends BaseViewHolder {

        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView amountView;

        /**
         * The three views are found once per holder and reused each time a row is bound.
         */
        public FakeUserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.sdv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            amountView = itemView.findViewById(R.id.tv_rp_amount);
        }
    }
}
