/*
 * Shows the next day's expected coin earnings as a list of tappable rows and a pie chart of the
 * same items. initData reads the report source from the fragment arguments or the host activity's
 * intent. It then takes the profit list from TomorrowProfitManager, requesting it asynchronously
 * when none is cached, and configures the chart. updateProfitList reuses or inflates row views,
 * fills this.profitModels with the charted items in slice order and sets the chart data.
 * onValueSelected maps a tapped slice back through that list by index and opens a detail dialog;
 * rows and slices both send display and click reports through ReportUtil.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.user.model.TomorrowProfitListModel;
import com.selvirel.sdk.user.model.TomorrowProfitModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.manager.TomorrowProfitManager;
import com.selvirel.video.qkdbase.widget.chart.Entry;
import com.selvirel.video.qkdbase.widget.chart.Highlight;
import com.selvirel.video.qkdbase.widget.chart.Legend;
import com.selvirel.video.qkdbase.widget.chart.OnChartValueSelectedListener;
import com.selvirel.video.qkdbase.widget.chart.PieChart;
import com.selvirel.video.qkdbase.widget.chart.PieData;
import com.selvirel.video.qkdbase.widget.chart.PieDataSet;
import com.selvirel.video.qkdbase.widget.chart.PieEntry;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.CoinProfitItemView;
import com.selvirel.video.qkduser.widget.dialog.TomorrowProfitContentDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import statistic.report.ReportUtil;

/**
 * 用来展示明日收益的界面
 */
public class TomorrowProfitFragment extends BaseFragment implements OnChartValueSelectedListener {

    private PieChart pieChart;
    /**
     * Slice colours as resource ids; each rebuild of the chart data resolves all of them to colour
     * ints and hands them to the data set in this order.
     */
    protected final int[] colorIds = new int[]{
            R.color.color_FF4F5A,
            R.color.color_0080FF,
            R.color.color_ECB328,
            R.color.color_BA4FFF,
            R.color.color_F6F154,
            R.color.color_28ECCB,
            R.color.color_FA7D29,
            R.color.color_A0E75A,
            R.color.color_0dc42e,
            R.color.color_009F99,
            R.color.color_7E835C,
            R.color.color_009F99,
            R.color.color_FF2967,
            R.color.color_a0ff2b87
    };

    /**
     * Row views already added to profitContainer, reused by position on later updates; a new row
     * is appended only when a list needs more rows than exist, and this list is never shrunk.
     */
    private List<CoinProfitItemView> itemViews = new ArrayList<>();

    /**
     * Items that got a pie slice, in the same order as the chart entries, so an entry's x value
     * (0, 1, 2, ...) is its index here; onValueSelected relies on that alignment.
     */
    private List<TomorrowProfitModel> profitModels = new ArrayList<>();
    private LinearLayout profitContainer;

    private ImageView titleImage;
    /**
     * Value of the "extra_tomorrow_profit_from" extra, copied into every report's from field;
     * stays null when neither bundle holds it.
     */
    private String fromSource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tomorrow_profit;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    @Override
    protected void initViews(View view) {
        pieChart = view.findViewById(R.id.pie_chart);
        profitContainer = view.findViewById(R.id.ll_content_profit);
        titleImage = view.findViewById(R.id.tv_top_title_profit);
    }

    @Override
    protected void initData() {
        // Arguments win; the activity's intent extras are read only when the fragment has no
        // arguments at all.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = activityRef.get().getIntent().getExtras();
        }
        if (bundle != null) {
            fromSource = bundle.getString("extra_tomorrow_profit_from");
        }

        // A cached list is drawn at once; otherwise the success callback draws it later, and on
        // failure the rows and chart are left untouched.
        TomorrowProfitListModel listModel = TomorrowProfitManager.getInstance().getProfitListModel();
        if (listModel == null) {
            TomorrowProfitManager.getInstance().requestProfitList(new TomorrowProfitManager.OnDataResponseListener() {
                @Override
                public void onSuccess(TomorrowProfitListModel listModel) {
                    updateProfitList(listModel);
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            updateProfitList(listModel);
        }

        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(0.f, 20.f, 0.f, 20.f);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(63);
        pieChart.setTransparentCircleRadius(63);

        pieChart.setCenterTextTypeface(ResourcesUtils.getTypeface());
        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // Slice taps come back to onValueSelected and onNothingSelected on this fragment.
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.setDrawEntryLabels(false);

        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);
    }

    private void updateProfitList(TomorrowProfitListModel listModel) {
        // Returns early when the activity is gone or finishing, which also covers a request
        // callback arriving after the screen closed, and when the list is missing or empty.
        if (getActivity() == null || getActivity().isFinishing() || listModel == null || listModel.getList() == null || listModel.getList().isEmpty()) {
            return;
        }
        // The title image appears for any non-empty list, even when totalCoin is zero or negative
        // and no rows or chart are built below.
        if (titleImage != null) {
            titleImage.setVisibility(View.VISIBLE);
        }
        int totalCoin = listModel.getCoin();
        // Rows and chart are rebuilt only for a positive total; otherwise whatever was shown
        // before stays on screen.
        if (totalCoin > 0) {
            List<TomorrowProfitModel> profitModels = listModel.getList();
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

            if (this.profitModels == null) {
                this.profitModels = new ArrayList<>();
            }
            // Refilled from scratch on every call so its indices match the chart entries built in
            // this call.
            this.profitModels.clear();
            // validLen counts rows placed so far and is also the index of the next reusable row
            // view; chartCoinSum totals the scaled values that become each slice's denominator.
            int validLen = 0;
            int chartCoinSum = 0;
            for (Iterator<TomorrowProfitModel> iterator = profitModels.iterator(); iterator.hasNext(); ) {
                TomorrowProfitModel profitModel = iterator.next();
                CoinProfitItemView item;
                // An item with task id "5016" and no positive coin is removed from
                // listModel.getList() itself through the iterator, so it gets no row and the
                // second loop below never sees it.
                if (TextUtils.equals(profitModel.getTaskId(), "5016")) {
                    if (profitModel.getCoin() <= 0) {
                        iterator.remove();
                        continue;
                    }
                }
                // Every row starts with its divider on; only the last shown row has it switched
                // off after the loop.
                if (validLen < itemViews.size()) {
                    item = itemViews.get(validLen);
                    item.setLineVisibility(true);
                } else {
                    int layoutRes = R.layout.item_tomorrow_profit;
                    // Inflated with attachToRoot false so the cast receives the row view itself,
                    // which is then added to the container by hand.
                    item = (CoinProfitItemView) LayoutInflater.from(profitContainer.getContext()).inflate(layoutRes, profitContainer, false);
                    item.setLineVisibility(true);
                    profitContainer.addView(item);
                    itemViews.add(item);
                }

                item.setData(profitModel);
                // A display report goes out for every shown row on each update, zero-coin rows
                // included.
                ReportUtil.reportTomorrowProfit(ReportInfo.newInstance()
                        .setAction("0")
                        .setType("0")
                        .setTitle(profitModel.getTitle())
                        .setFrom(fromSource));

                // Row tap sends its report before checking the url, so an empty url still reports;
                // a non-empty url is opened with extra routing parameters inserted.
                item.setOnClickListener(view -> {
                    ReportUtil.reportTomorrowProfit(ReportInfo.newInstance()
                            .setAction("1")
                            .setType("0")
                            .setTitle(profitModel.getTitle())
                            .setFrom(fromSource));

                    String url = profitModel.getJumpUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Uri uri = Uri.parse(url);
                    uri = RouterUtil.insertParam(uri, "type", "video", "extra_task_video", true, "main_video", "main");
                    RouterUtil.openSpecifiedPage(getActivity(), uri);
                });

                // A zero-coin item keeps its row but gets no slice and no place in
                // this.profitModels.
                if (profitModel.getCoin() == 0) {
                    validLen++;
                    continue;
                }
                this.profitModels.add(profitModel);
                // 大额金币按比例缩小，避免饼图中某一项占比过大
                int chartCoin;
                // Worked values: 12000 becomes 4000, 6000 becomes 2000, 2000 becomes 1200, 800
                // becomes 640 and 300 stays 300; integer division truncates, so 5003 / 3 gives
                // 1667.
                if (profitModel.getCoin() > 10000) {
                    chartCoin = 4000;
                } else if (profitModel.getCoin() > 5000) {
                    chartCoin = profitModel.getCoin() / 3;
                } else if (profitModel.getCoin() > 1000) {
                    chartCoin = profitModel.getCoin() * 3 / 5;
                } else if (profitModel.getCoin() > 500) {
                    chartCoin = profitModel.getCoin() * 4 / 5;
                } else {
                    chartCoin = profitModel.getCoin();
                }
                chartCoinSum += chartCoin;
                // Stored on the model so the second loop can read the scaled value back.
                profitModel.setChartCoin(chartCoin);
                validLen++;
            }
            // Counted after any removals, so only the final row loses its divider.
            if (validLen > 0) {
                itemViews.get(validLen - 1).setLineVisibility(false);
            }

            // Second pass over the same filtered list with the same zero-coin skip, so entry x
            // values run 0, 1, 2, ... in step with this.profitModels.
            int chartEntrySize = 0;
            for (int index = 0; index < profitModels.size(); index++) {
                TomorrowProfitModel profitModel = profitModels.get(index);
                if (profitModel.getCoin() == 0) {
                    continue;
                }
                // The slice value is the scaled share: coins 12000 and 300 scale to 4000 and 300,
                // sum 4300, giving about 0.930 and 0.070; the label keeps the title and the
                // unscaled coin count on two lines.
                PieEntry entry = new PieEntry(((float) profitModel.getChartCoin()) / chartCoinSum, String.format("%s\n%s金币", profitModel.getTitle(), profitModel.getCoin()));
                entry.setX(chartEntrySize);
                entries.add(entry);
                chartEntrySize++;
            }


            // The centre shows listModel's own total, not a sum of the rows.
            pieChart.setCenterText(buildCenterText(totalCoin));
            PieDataSet dataSet = new PieDataSet(entries, "pieLabel");
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLinePart1OffsetPercentage(80.f);
            dataSet.setValueLinePart1Length(0.6f);
            dataSet.setValueLinePart2Length(.4f);
            // Colours are resolved through the application context on each rebuild.
            ArrayList<Integer> colorList = new ArrayList<>();
            for (int colorId : colorIds) {
                colorList.add(ContextUtil.getContext().getResources().getColor(colorId));
            }
            dataSet.setColors(colorList);

            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);
            dataSet.setUseValueColorForLine(true);

            PieData data = new PieData(dataSet);
            data.setValueTextColor(Color.BLACK);
            pieChart.setData(data);

            // Clears any highlight left over from the previous data before redrawing.
            pieChart.highlightValues(null);
            pieChart.invalidate();
        }
    }

    /**
     * For 1500 the text is the 4-character label, a newline and "1500", 9 characters in all:
     * characters 0 to 4 stay normal size in grey, and 4 to 9, newline included, are bold, red and
     * twice the size.
     */
    private SpannableString buildCenterText(int totalCoin) {
        String label = "预计金币";
        String strCoin = String.format("%s\n%s", label, totalCoin);
        SpannableString ss = new SpannableString(strCoin);
        int labelLen = label.length();
        // 设置字体大小
        ss.setSpan(new RelativeSizeSpan(1f), 0, labelLen, 0);
        // 设置前景色
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_909090)), 0, labelLen, 0);
        // 修饰金币的数值
        int coinNumLen = strCoin.length();
        ss.setSpan(new StyleSpan(Typeface.BOLD), labelLen, coinNumLen, 0);
        // 设置前景色
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_FA313D)), labelLen, coinNumLen, 0);
        ss.setSpan(new RelativeSizeSpan(2f), labelLen, coinNumLen, 0);
        return ss;
    }

    /**
     * The entry's x, set as a running index in updateProfitList, picks the model from
     * this.profitModels; an index outside the list does nothing.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h, MotionEvent event) {
        if (ListUtils.isValidIndex((int) e.getX(), profitModels)) {
            TomorrowProfitModel profitModel = profitModels.get((int) e.getX());
            ReportUtil.reportTomorrowProfit(ReportInfo.newInstance()
                    .setAction("0")
                    .setType("1")
                    .setTitle(profitModel.getTitle())
                    .setFrom(fromSource));


            // The dialog is anchored to the chart, and its callbacks reuse the selected model.
            TomorrowProfitContentDialog dialog = new TomorrowProfitContentDialog(getActivity(), pieChart);
            dialog.setOnClickListener(new TomorrowProfitContentDialog.OnClickListener() {
                @Override
                public void onClick() {
                    // Unlike the row tap, an empty url here also skips the click report, and a
                    // non-empty url is opened without the extra routing parameters.
                    String url = profitModel.getJumpUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    ReportUtil.reportTomorrowProfit(ReportInfo.newInstance()
                            .setAction("1")
                            .setType("1")
                            .setTitle(profitModel.getTitle())
                            .setFrom(fromSource));

                    Uri uri = Uri.parse(url);
                    RouterUtil.openSpecifiedPage(getActivity(), uri);
                }

                @Override
                public void onDismiss() {
                    // Clearing the highlight when the dialog closes takes the 5f selection shift
                    // off the tapped slice.
                    pieChart.highlightValue(null);
                }
            });
            dialog.setData(profitModel);
            dialog.show();
        }
    }

    /**
     * No action for taps outside a slice; the dialog's dismissal already clears the highlight.
     */
    @Override
    public void onNothingSelected() {

    }
}
