/*
 * A RecyclerView adapter for a chat-style list of red packet messages. Each RedPacketMessageEntity
 * maps to one of four view types, which selects both the layout inflated in createHolder and the
 * views Holder looks up. bindItem shows the left or right bubble depending on whether the message
 * is the user's own, then hands off to a per-type binder. setData replaces the list and rebinds
 * everything, and clicks on envelope rows go to the listener given to setOnItemClickListener.
 */
package com.selvirel.bizcommon.reg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.reg.model.db.RedPacketMessageEntity;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.common.R;

import java.util.List;

public class RegAdapter extends RecyclerView.Adapter {

    /**
     * These codes are compared directly with the entity's getType value, so the two sets of
     * numbers must match.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_ENV = 1;
    public static final int TYPE_IMG = 2;
    /**
     * 10 dp converted to pixels, used as the bottom padding of the last envelope row.
     */
    private int itemMarginPx = DensityUtil.dp2px(10.0F);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates so that every holder is built in createHolder.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds Holder instances.
        bindHolder((Holder) holder, position);
    }

    private List<RedPacketMessageEntity> messages;
    private OnRegItemClickListener itemClickListener;
    /**
     * Pixel width given to every image bubble, and the base of its height cap.
     */
    private int maxBubbleWidth;

    public RegAdapter(Context context) {
        // Two fifths of the screen width. For example, a 1080 px wide screen gives 432 px.
        maxBubbleWidth = DensityUtil.getScreenWidth(context) * 2 / 5;
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known type inflates its own layout. The matching viewType is passed to Holder so it
        // looks up only that layout's views.
        switch (viewType) {
            case TYPE_UNKNOWN:
                return new Holder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.reg_chat_unknown_item, parent, false), viewType);
            case TYPE_TEXT:
                return new Holder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.reg_chat_text_item, parent, false), viewType);
            case TYPE_ENV:
                return new Holder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.reg_chat_env_item, parent, false), viewType);
            case TYPE_IMG:
                return new Holder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.reg_chat_img_item, parent, false), viewType);
        }
        return null;
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(Holder holder, int position) {
        // Out-of-range positions and null entries are skipped, leaving the recycled views as they
        // were.
        if (!ListUtils.isValidIndex(position, this.messages)) {
            return;
        }
        RedPacketMessageEntity entity = messages.get(position);
        if (entity == null) {
            return;
        }
        // Exactly one side is shown: the right bubble for the user's own messages, the left bubble
        // otherwise. The null checks allow a layout without either bubble.
        if (holder.leftBubble != null) {
            holder.leftBubble.setVisibility(entity.isSelf() ? View.GONE : View.VISIBLE);
        }
        if (holder.rightBubble != null) {
            holder.rightBubble.setVisibility(entity.isSelf() ? View.VISIBLE : View.GONE);
        }
        // The type is recomputed from the same entity that chose the layout, so each binder finds
        // the fields its holder looked up.
        switch (getItemViewType(position)) {
            case TYPE_UNKNOWN:
                bindUnknownItem(holder, entity);
                break;
            case TYPE_TEXT:
                bindTextItem(holder, entity);
                break;
            case TYPE_ENV:
                bindEnvItem(holder, entity, position);
                break;
            case TYPE_IMG:
                bindImgItem(holder, entity);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list report TYPE_UNKNOWN, so the unknown layout is used.
        if (!ListUtils.isValidIndex(position, this.messages)) {
            return TYPE_UNKNOWN;
        }
        RedPacketMessageEntity entity = messages.get(position);
        // Returns the entity's own type when it equals one of the four constants, and TYPE_UNKNOWN
        // otherwise. For example, a getType of 7 maps to TYPE_UNKNOWN.
        return entity == null ? TYPE_UNKNOWN : TYPE_UNKNOWN == entity.getType() ? TYPE_UNKNOWN :
                entity.getType() == TYPE_TEXT ? TYPE_TEXT : TYPE_ENV == entity.getType() ? TYPE_ENV :
                        TYPE_IMG == entity.getType() ? TYPE_IMG : TYPE_UNKNOWN;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : this.messages.size();
    }

    private void bindUnknownItem(Holder holder, RedPacketMessageEntity entity) {

    }

    private void bindTextItem(Holder holder, RedPacketMessageEntity entity) {
        // Only the side matching isSelf gets text. The other side's view keeps its older text, but
        // bindItem has already hidden it.
        bindCommonInfo(holder, entity);
        if (entity.isSelf()) {
            holder.rightContent.setText(entity.getContent());
        } else {
            holder.leftContent.setText(entity.getContent());
        }
    }

    private void bindEnvItem(Holder holder, RedPacketMessageEntity entity, int position) {
        bindCommonInfo(holder, entity);
        // Received state is shown only on other people's envelopes: setEnvSelected sets the
        // selected flag on every envelope view to isReceived.
        if (!entity.isSelf()) {
            holder.setEnvSelected(entity.isReceived());
        }
        // Only the final row gets bottom padding. Every other row is set back to zero, because
        // holders are recycled between positions.
        boolean isLast = position == messages.size() - 1;
        holder.leftBubble.setPadding(0,0,0, isLast ? itemMarginPx : 0);
        // The listener field is read at click time, so a listener set after binding still gets the
        // click. The position passed is the one captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder, entity, position);
            }
        });
    }

    private void bindImgItem(Holder holder, RedPacketMessageEntity entity) {
        bindCommonInfo(holder, entity);
        if (entity.isSelf()) {
            // The bubble is sized from the entity's size string, then the picture at getContent is
            // loaded into it.
            setImageSize(holder.rightImage, entity.getSize());
            LoadImageUtil.loadImage(holder.rightImage, entity.getContent());
        } else {
            setImageSize(holder.leftImage, entity.getSize());
            LoadImageUtil.loadImage(holder.leftImage, entity.getContent());
        }
    }

    private void bindCommonInfo(Holder holder, RedPacketMessageEntity entity) {
        if (entity.isSelf()) {
            // Own messages use the signed-in account's avatar and a fixed nickname literal rather
            // than values from the entity.
            LoadImageUtil.loadImage(holder.rightAvatar, AccountUtil.getInstance().getUser().getAvatar());
            holder.rightNickname.setText("我");
        } else {
            LoadImageUtil.loadImage(holder.leftAvatar, entity.getAvatar());
            holder.leftNickname.setText(entity.getName());
        }
    }

    // size is "width,height"; height is capped at twice the bubble width
    private void setImageSize(SimpleDraweeView imageView, String size) {
        if (TextUtils.isEmpty(size)) {
            return;
        }
        // Anything other than exactly two comma-separated parts leaves the view's layout size
        // unchanged.
        String[] widthHeight = size.split(",");
        if (widthHeight == null || widthHeight.length != 2) {
            return;
        }
        try {
            int width = Integer.parseInt(widthHeight[0]);
            int height = Integer.parseInt(widthHeight[1]);
            if (width <= 0 || height <= 0) {
                return;
            }
            // The width is always maxBubbleWidth and the height keeps the aspect ratio. Example:
            // with maxBubbleWidth 432, "300,600" gives 600*432/300 = 864, which equals the 864
            // cap. "100,500" gives 2160, which is cut to 864.
            int constraintHeight = height * maxBubbleWidth / width;
            int maxHeight = maxBubbleWidth * 2;
            constraintHeight = constraintHeight > maxHeight ? maxHeight : constraintHeight;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = maxBubbleWidth;
            params.height = constraintHeight;
            imageView.setLayoutParams(params);
        } catch (Exception e) {
            // A non-numeric part throws NumberFormatException, which ends up here and leaves the
            // size unchanged.
            e.printStackTrace();
        }
    }

    public void setData(List<RedPacketMessageEntity> data) {
        this.messages = data;
        // The list is kept by reference, and notifyDataSetChanged rebinds every row.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRegItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds every view an item might use. Only the fields for this holder's view type are looked
     * up and the rest stay null, so binders must touch only the fields of their own type.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        // item container
        private RelativeLayout leftBubble;
        private RelativeLayout rightBubble;
        private SimpleDraweeView leftAvatar;
        private SimpleDraweeView rightAvatar;
        private TextView leftNickname;
        private TextView rightNickname;
        // text
        private TextView leftContent;
        private TextView rightContent;
        // image
        private SimpleDraweeView leftImage;
        private SimpleDraweeView rightImage;
        // env layout
        private ConstraintLayout envContainer;
        private TextView envTitle;
        private TextView envTips;
        private View envLine;
        private ImageView envIcon;
        private ImageView envIconAlt;

        public Holder(View itemView, int viewType) {
            super(itemView);
            // item container
            leftBubble = itemView.findViewById(R.id.cl_rci_left);
            rightBubble = itemView.findViewById(R.id.cl_rci_right);
            leftAvatar = itemView.findViewById(R.id.img_rci_left_icon);
            rightAvatar = itemView.findViewById(R.id.img_rci_right_icon);
            leftNickname = itemView.findViewById(R.id.tv_rci_left_nickname);
            rightNickname = itemView.findViewById(R.id.tv_rci_right_nickname);

            // Which views are looked up depends on viewType, which must be the type the layout was
            // inflated for.
            if (viewType == TYPE_UNKNOWN) {
                leftContent = itemView.findViewById(R.id.tv_rci_left_content);
            } else if (viewType == TYPE_TEXT) {
                leftContent = itemView.findViewById(R.id.tv_rci_left_content);
                rightContent = itemView.findViewById(R.id.tv_rci_right_content);
            } else if (viewType == TYPE_IMG) {
                leftImage = itemView.findViewById(R.id.img_rci_left_content);
                rightImage = itemView.findViewById(R.id.img_rci_right_content);
            } else if (viewType == TYPE_ENV) {
                envContainer = itemView.findViewById(R.id.cl_rci_left_content);
                envTitle = itemView.findViewById(R.id.tv_rci_left_env_title);
                envTips = itemView.findViewById(R.id.tv_rci_left_env_tips);
                envLine = itemView.findViewById(R.id.line_rci_left_env);
                envIcon = itemView.findViewById(R.id.img_rci_left_env);
                envIconAlt = itemView.findViewById(R.id.img_rci_left_env_al);
            }
        }

        /**
         * Meant for envelope holders only; on other types these fields are null.
         */
        public void setEnvSelected(boolean selected) {
            envContainer.setSelected(selected);
            envIcon.setSelected(selected);
            envTitle.setSelected(selected);
            envTips.setSelected(selected);
            envLine.setSelected(selected);
            envIconAlt.setSelected(selected);
        }
    }

    /**
     * Receives envelope row clicks along with the bound holder, entity and position.
     */
    public interface OnRegItemClickListener {
        void onItemClick(Holder holder, RedPacketMessageEntity entity, int position);
    }
}
