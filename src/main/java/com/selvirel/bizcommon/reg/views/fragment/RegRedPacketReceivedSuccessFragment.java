/*
 * Shows the screen after a red packet is received: a header with the amount, balance, rank tip and
 * one sample user sits above a list of users. initViews inflates the header, attaches it to the
 * list adapter and wires its two buttons. loadData then reads a RegOpenModel from the fragment
 * arguments and fills the header and list, so it relies on initViews having run first. Header taps
 * go through onClick, while the back button uses the annotated handler.
 */
package com.selvirel.bizcommon.reg.views.fragment;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.bizcommon.reg.adapter.FakeUserListAdapter;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.StringUtils;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import statistic.report.ReportUtil;

/**
 * description 红包领取成功页
 */
public class RegRedPacketReceivedSuccessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by the ButterKnife binding; the header views below are not, so initViews finds them
     * by hand.
     */
    @BindView(R.id.frl_list)
    FrescoRecyclerView mFrlList;

    SimpleDraweeView avatarView;
    TextView nameView, rpAmountView,
            balanceView, withdrawView, addAmountView,
            tipsView, listTitleView;
    FakeUserListAdapter adapter;
    /**
     * Stays null when the arguments carry no model, and loadData then leaves the header and list
     * empty.
     */
    private RegOpenModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reg_red_packet_received_success;
    }

    @Override
    protected void initViews(View rootView) {
        View headerView = LayoutInflater.from(mActivityRef.get()).inflate(R.layout.view_reg_red_packet_received_success_header, null);
        avatarView = headerView.findViewById(R.id.sdv_avatar);
        nameView = headerView.findViewById(R.id.tv_name);
        rpAmountView = headerView.findViewById(R.id.tv_rp_amount);
        balanceView = headerView.findViewById(R.id.tv_rp_balance);
        withdrawView = headerView.findViewById(R.id.tv_rp_withdraw);
        addAmountView = headerView.findViewById(R.id.tv_rp_add_amount);
        tipsView = headerView.findViewById(R.id.tv_rp_tips);
        listTitleView = headerView.findViewById(R.id.tv_list_title);

        adapter = new FakeUserListAdapter();
        adapter.disableLoadMoreIfNotFullPage(mFrlList);
        adapter.addHeaderView(headerView);
        mFrlList.setAdapter(adapter);
        mFrlList.setLayoutManager(new CrashCatchLinearManager(mActivityRef.get()));

        // Listeners are set by hand because these views live in the header rather than in the
        // bound layout.
        withdrawView.setOnClickListener(this);
        addAmountView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The model is read from the arguments under the key extra_args, and showRandomUser reads
        // the same field.
        model = (RegOpenModel) getArguments().getSerializable("extra_args");
        if (model != null) {
            showRandomUser();
            rpAmountView.setText(String.valueOf(model.getAddCoin()));
            int totalMyCoins = 0;
            if (model.getMyCoin() != null) {
                // The balance sums both coin counts from getMyCoin plus the extra coins from
                // CoinTaskManager, with 0 for the extra part when that model is null. Without
                // getMyCoin, the balance stays 0.
                totalMyCoins = model.getMyCoin().getCoins() + model.getMyCoin().getExtCoin()
                        + (CoinTaskManager.getInstance().getExtraCoinModel() == null ? 0 : CoinTaskManager.getInstance().getExtraCoinModel().getExtraCoin());
            }
            // Coins are converted to cash by dividing by 10000 times the exchange rate. For
            // example, 25000 coins at rate 1 give 25000 / 10000 = 2.50, printed with Locale.US so
            // the decimal point is a dot.
            float rate = 10000F * AbTestManager.getInstance().getCoinExchangeRate();
            balanceView.setText(StringUtils.getString(R.string.str_red_packet_success_balance, String.valueOf(totalMyCoins),
                    String.format(Locale.US, "%.2f", totalMyCoins / rate)));
            SpannableString ss = new SpannableString(StringUtils.getString(R.string.str_red_packet_success_tips, model.getRank()));
            // Colours the rank from index 6 for the length of the rank string, so the tips
            // resource must place the rank argument at character 6.
            ss.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.color_f35543)), 6, 6 + model.getRank().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipsView.setText(ss);
            listTitleView.setText(StringUtils.getString(R.string.str_red_packet_success_list_title, model.getTotalNum(), model.getTotalCoin()));
            adapter.setNewData(model.getList());
        }
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View view) {
        mActivityRef.get().finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_rp_withdraw) {
            // Opens the withdraw page with from set to 12 and reports the click with type 5.
            Router.build("qkan://app/withdraw_laotie")
                    .with("from", "12")
                    .go(this);
            ReportUtil.reportRedPacketSuccessClick(ReportInfo.newInstance().setType("5"));
        } else if (id == R.id.tv_rp_add_amount) {
            // The address from getRegPopularity is inserted as extra_web_url into the JSON carried
            // in the data parameter, and RouterUtil opens the resulting URI.
            String url = String.format("qkd://video.example/jump?data={\"destClass\":\"qapp_web_trans\",\"version\":30001,\"params\":{\"extra_web_url\":\"%s\"}}",
                    H5PathUtil.getInstance(getContext()).getRegPopularity());
            RouterUtil.openSpecifiedPage(mActivityRef.get(), Uri.parse(url));
        }
    }

    private void showRandomUser() {
        List<RegOpenModel.RegOpenUserInfo> userInfos = model.getList();
        int userSize = userInfos == null ? 0 : userInfos.size();
        if (userSize >= 2) {// 从第2个开始（下标从0开始）
            Random r = new Random();
            // Index 0 is moved to 1, so the first entry is never shown and index 1 is picked twice
            // as often. With 3 users, draws 0, 1 and 2 map to 1, 1 and 2.
            int position = r.nextInt(userSize);
            if (position == 0) position = 1;
            if (ListUtils.isValidIndex(position, userInfos)) {
                RegOpenModel.RegOpenUserInfo userInfo = userInfos.get(position);
                LoadImageUtil.loadImage(avatarView, userInfo.getAvatar(), 120);
                nameView.setText(userInfo.getUserName());
            }
        }
    }
}
