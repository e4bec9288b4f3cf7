package com.selvirel.video.qkdbase.manager.withdraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

/**
 * View helpers of the withdraw page: splits the server's SKUs into the goods grid and the
 * activity list (and keeps the goods as the list shown before a page info is loaded), makes the
 * rotating tips from them, checks a withdraw can be asked for, and shows the success dialog and
 * the guide overlay.
 */
public class WithdrawViewManager {
    private static final WithdrawViewManager INSTANCE = new WithdrawViewManager();

    /** Rules shown for a shopping or cash activity SKU that has none of its own. */
    public String shoppingRules = "用金币兑换商品，兑换后在提现记录中查看。";
    public String cashRules = "完成活动要求后可提现，到账以微信通知为准。";
    /** The page's rotating tips, one per SKU of the last list split. */
    public String[] switcherTips = new String[0];
    private final List<Object> skuList = new ArrayList<>();

    public static WithdrawViewManager getInstance() {
        return INSTANCE;
    }

    /** Activity SKUs (shopping and goods activities) go to actOut, the others to goodsOut. */
    public void splitSkuList(WithdrawSkuResponse response, WithdrawPayIndexModel payIndexModel,
                             List<WithdrawSkuModel> goodsOut, List<WithdrawSkuModel> actOut) {
        List<String> tips = new ArrayList<>();
        skuList.clear();
        if (response != null && response.getData() != null) {
            for (WithdrawSkuModel sku : response.getData()) {
                if (sku.isActShopping() || sku.isActGoods()) {
                    actOut.add(sku);
                } else {
                    goodsOut.add(sku);
                    skuList.add(sku);
                    if (!sku.isTest()) {
                        tips.add(sku.getPriceCoins() + "金币可提现" + sku.getCash() + "元");
                    }
                }
            }
        }
        switcherTips = tips.toArray(new String[0]);
    }

    /** The goods SKUs of the last list split (none before the first). */
    public List<Object> getDefaultSkuList() {
        return new ArrayList<>(skuList);
    }

    /** False (with a toast saying why) when the SKU can't be asked for now. */
    public boolean checkWithdrawCondition(WithdrawSkuModel sku, String id, WithdrawBindModel bindModel,
                                          WithdrawPayIndexModel payIndexModel, String from) {
        String reason = null;
        int coins = payIndexModel.isUseCoins() ? payIndexModel.getCoins() : bindModel.getCoins();
        if (sku.isExpired()) {
            reason = "活动已结束 请选择其他金额";
        } else if (coins < sku.getPriceCoins()) {
            reason = "金币不足，还差" + (sku.getPriceCoins() - coins) + "金币";
        }
        if (reason != null) {
            MsgUtilsWrapper.showToast(reason);
            ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("5").setId(id)
                    .setFrom(from).setErrorMsg(reason));
        }
        return reason == null;
    }

    /** A view of the page's TextSwitcher. */
    public View createSwitcherView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFA6400);
        view.setTextSize(13);
        return view;
    }

    /** The success dialog of a withdraw (msg: the amount) or an exchange (msg: the goods). */
    public void showRewardDialog(Reference<Activity> activityRef, String guideTips, Context context, String msg,
                                 boolean isCoins, boolean isShopping) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = (isCoins ? "已用金币兑换 " : "") + (msg == null ? "" : msg)
                + (TextUtils.isEmpty(guideTips) ? "" : "\n" + guideTips);
        new AlertDialog.Builder(activity)
                .setTitle(isShopping ? "兑换成功" : "提现申请已提交")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    /** Puts the tips under the SKU cell at position (or under anchor) on the overlay. */
    public void showGuide(RecyclerView recyclerView, View anchor, Context context, int position, String tips,
                          FrameLayout overlay) {
        View item = anchor != null ? anchor
                : recyclerView.getLayoutManager() != null ? recyclerView.getLayoutManager().findViewByPosition(position) : null;
        TextView tip = new TextView(context);
        tip.setText(tips);
        tip.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (item != null) {
            int[] location = new int[2];
            item.getLocationInWindow(location);
            params.leftMargin = location[0];
            params.topMargin = location[1] + item.getHeight();
        }
        overlay.addView(tip, params);
    }
}
