/*
 * Builds a scrollable dashboard by filling one inflated layout with line, bar and pie charts,
 * tabbed pagers and a table, all from hard-coded or randomly generated sample values. initViews
 * inflates the layout first, and each init step then finds its views by id inside it, so that
 * order is required. Pager pages are charts created in code by buildBarChart and
 * createPieChartWithAngle. buildBarChart also configures an existing chart taken from the layout
 * when one is passed in. The only state kept is the context, used for inflating and for
 * constructing chart views.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.qualaro.t9.R;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.board.HBoxBarChart;
import com.qualaro.t9.widget.board.NavViewPager;

import java.util.ArrayList;

public class DataBoardControlNew extends ScrollView {
    private Context context;

    public DataBoardControlNew(Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    // Sample series for today, yesterday and seven days ago
    private LineData createLineData(int count) {
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // (int)(Math.random() * 65) is 0 to 64, so today's twelve points at x 0 to 11 fall in
            // the range 40 to 104.
            Entry entry = new Entry(i, (int) (Math.random() * 65) + 40);
            values1.add(entry);
        }
        LineDataSet todaySet = new LineDataSet(values1, "今日");
        todaySet.setLineWidth(2f);
        todaySet.setCircleRadius(4.5f);
        todaySet.setHighLightColor(Color.parseColor("#50E3C2"));
        todaySet.setColor(Color.parseColor("#50E3C2"));
        todaySet.setDrawValues(false);
        todaySet.setDrawCircles(false);

        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Yesterday is today shifted down by exactly 30, giving 10 to 74 with the same shape,
            // so it stays above the left axis minimum of 0.
            Entry entry = new Entry(i, values1.get(i).getY() - 30);
            values2.add(entry);
        }

        LineDataSet yesterdaySet = new LineDataSet(values2, "昨日");
        yesterdaySet.setLineWidth(2f);
        yesterdaySet.setCircleRadius(4.5f);
        yesterdaySet.setHighLightColor(Color.rgb(244, 117, 117));
        yesterdaySet.setColor(Color.parseColor("#6E5EFF"));
        yesterdaySet.setCircleColor(Color.parseColor("#6E5EFF"));
        yesterdaySet.setDrawValues(false);
        yesterdaySet.setDrawCircles(false);

        ArrayList<Entry> values3 = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // The week-ago series is independent random data from 20 to 84.
            Entry entry = new Entry(i, (int) (Math.random() * 65) + 20);
            values3.add(entry);
        }
        LineDataSet weekAgoSet = new LineDataSet(values3, "七天前");
        weekAgoSet.setLineWidth(2f);
        weekAgoSet.setCircleRadius(4.5f);
        weekAgoSet.setHighLightColor(Color.rgb(244, 117, 117));
        weekAgoSet.setColor(Color.parseColor("#FFB300"));
        weekAgoSet.setCircleColor(Color.parseColor("#FFB300"));
        weekAgoSet.setDrawValues(false);
        weekAgoSet.setDrawCircles(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(todaySet);
        dataSets.add(yesterdaySet);
        dataSets.add(weekAgoSet);
        return new LineData(dataSets);
    }

    private void initLineChart() {
        LineChart lineChart = findViewById(R.id.line_chart);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);

        //x轴标签显示在底部
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);

        AxisBase leftAxis = lineChart.getAxisLeft();
        // Asks for about five labels without forcing that exact count; the minimum of 0 pins the
        // bottom of both axes.
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0f);

        AxisBase rightAxis = lineChart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisMinimum(0f);

        // The series are rebuilt with fresh random values each time this runs; the x animation
        // lasts 750 ms.
        lineChart.setData(createLineData(6));
        lineChart.animateX(750);
    }

    private void initPieCharts() {
        BarChart barLpfb = findViewById(R.id.bar_lpfb);
        PieChart pieLpfb = findViewById(R.id.pie_lpfb);
        // Passing the chart from the layout makes buildBarChart fill and configure it instead of
        // creating a new one.
        buildBarChart(barLpfb, false);

        pieLpfb.setDrawHoleEnabled(true);
        pieLpfb.setDrawRoundedSlices(true);
        pieLpfb.setDrawCenterText(true);
        pieLpfb.setCenterText("理赔货物分布");

        ArrayList<PieEntry> entries = new ArrayList<>();
        // Slice values are 12, 31 and 22 out of a total of 65; the three colors below are applied
        // to them in this order.
        entries.add(new PieEntry(12f, "瓷砖"));
        entries.add(new PieEntry(31f, "配件"));
        entries.add(new PieEntry(22f, "家具"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(Color.parseColor("#65789B"));
        colors.add(Color.parseColor("#5B8FF9"));
        colors.add(Color.parseColor("#61DDAA"));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieLpfb.setData(data);
    }

    private void initViews() {
        // Inflating into this view must come before the init calls, because each one looks its
        // views up with findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_databoard_new1, this);
        initLineChart();
        initSalesPager();
        initPayPager();
        initDeliveryChart();
        initAmountPager();
        initTable();
        initPieCharts();
        initWeightPagers();
    }

    private void initWeightPagers() {
        NavViewPager navViewPager = findViewById(R.id.nav_wv);
        navViewPager.setTopTitleVisibility(false);
        navViewPager.setRightBtnVisibility(false);

        // Inflated with no parent so the view stays detached until addPage takes it. The same
        // layout is inflated twice below to give two independent pages.
        View weightView = LayoutInflater.from(context).inflate(R.layout.layout_board_weight_volumn, null);
        HBoxBarChart weightChart = weightView.findViewById(R.id.h_barchart);
        TextView labName = weightView.findViewById(R.id.labName);
        labName.setText("重量分布");

        ArrayList<HBoxBarChart.BarItem> items = new ArrayList<>();
        items.add(new HBoxBarChart.BarItem(100f, Color.parseColor("#61DDAA"), "1吨以内", "100票"));
        items.add(new HBoxBarChart.BarItem(500f, Color.parseColor("#7062EE"), "5吨", "500票"));
        items.add(new HBoxBarChart.BarItem(1000f, Color.parseColor("#F7B500"), "10吨", "1000票"));
        items.add(new HBoxBarChart.BarItem(200f, Color.parseColor("#607291"), "15吨", "200票"));
        items.add(new HBoxBarChart.BarItem(100f, Color.parseColor("#5B8FF9"), "20吨", "100票"));

        weightChart.setItems(items);

        View volumnView = LayoutInflater.from(context).inflate(R.layout.layout_board_weight_volumn, null);
        HBoxBarChart volumnChart = volumnView.findViewById(R.id.h_barchart);
        TextView labName2 = volumnView.findViewById(R.id.labName);
        labName2.setText("体积分布");
        // Only the volume page gets the rounded yellow background; the weight page keeps the
        // layout's default.
        volumnView.setBackgroundResource(R.drawable.bg_round_yellow_bg);
        ArrayList<HBoxBarChart.BarItem> items2 = new ArrayList<>();
        items2.add(new HBoxBarChart.BarItem(100f, Color.parseColor("#61DDAA"), "1方以内", "100票"));
        items2.add(new HBoxBarChart.BarItem(500f, Color.parseColor("#7062EE"), "5方", "500票"));
        items2.add(new HBoxBarChart.BarItem(1000f, Color.parseColor("#F7B500"), "10方", "1000票"));
        items2.add(new HBoxBarChart.BarItem(200f, Color.parseColor("#607291"), "15方", "200票"));
        items2.add(new HBoxBarChart.BarItem(100f, Color.parseColor("#5B8FF9"), "20方", "100票"));

        volumnChart.setItems(items2);

        navViewPager.addPage("重量分布", weightView);
        navViewPager.addPage("体积分布", volumnView);
    }

    private void initAmountPager() {
        NavViewPager navViewPager = findViewById(R.id.nav_wd);
        navViewPager.setRightBtnVisibility(false);
        // Each page is a separate, newly created vertical bar chart with identical sample data.
        navViewPager.addPage("单量", buildBarChart(null, false));
        navViewPager.addPage("重量", buildBarChart(null, false));
        navViewPager.addPage("体积", buildBarChart(null, false));
        navViewPager.addPage("金额", buildBarChart(null, false));
    }

    private void initSalesPager() {
        NavViewPager navViewPager = findViewById(R.id.llweb);
        navViewPager.addPage("营业额构成", createPieChart(true, false, "营业额构成"));
        // Passing true creates a HorizontalBarChart instead of a vertical one.
        navViewPager.addPage("网点分布", buildBarChart(null, true));

        View zpbView = LayoutInflater.from(context).inflate(R.layout.layout_board_zpb, null);
        navViewPager.addPage("重泡比", zpbView);
    }

    private void initDeliveryChart() {
        PieChart pieZdZz = (PieChart) findViewById(R.id.pie_zd_zz);
        pieZdZz.getDescription().setEnabled(false);

        pieZdZz.setExtraOffsets(5, 10, 5, 5);
        pieZdZz.setDragDecelerationFrictionCoef(0.95f);

        pieZdZz.setDrawHoleEnabled(true);
        pieZdZz.setDrawRoundedSlices(true);
        pieZdZz.setDrawCenterText(true);
        pieZdZz.setCenterText("合计\r\r1000票");

        ArrayList<PieEntry> entries = new ArrayList<>();
        // The values 27 and 73 add up to 100, matching the 270 and 730 counts in the labels out of
        // the 1000 total.
        entries.add(new PieEntry(27f, "直达270票"));
        entries.add(new PieEntry(73f, "中转730票"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#61DDAA"));
        colors.add(Color.parseColor("#5B8FF9"));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieZdZz.setData(data);
    }

    private void initTable() {
        UITable table = findViewById(R.id.lltable);
        TableDataBuilder builder = new TableDataBuilder();
        table.setShowSearch(false);
        builder.header.AddColum(builder.createCell("站点", "webid"));
        builder.header.AddColum(builder.newCell("本月收款", "bysk", false));
        builder.header.AddColum(builder.newCell("已收账款", "yszk", false));
        builder.header.AddColum(builder.newCell("未收总账款", "wszzk", false));

        JSONArray array = new JSONArray();

        // Produces ten rows. For example, i = 3 gives bysk 300, yszk 3000 and wszzk 600.
        for (int i = 1; i < 11; i++) {
            JSONObject row = new JSONObject();
            row.put("webid", "站点" + i);
            row.put("bysk", i * 100);
            row.put("yszk", i * 1000);
            row.put("wszzk", i * 200);


            array.add(row);
        }

        try {
            // The cell callback is empty, so the rows are filled without any per-cell adjustment.
            // If filling throws, the trace is printed and the table is still given whatever the
            // builder holds.
            builder.fillRows(array, new TableDataFiller.RowCellListener() {
                @Override
                public void onCellLoaded(TableRow tableRow, TableCell dataCell, TableCell headerCell) {
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Data is handed over first and only then is the table told to redraw.
        table.setData(builder.rows, builder.header, builder.sums);
        table.reloadTable();
    }


    /**
     * XML-inflation constructor; builds the same dashboard as the code constructor.
     */
    public DataBoardControlNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initPayPager() {
        NavViewPager navViewPager = findViewById(R.id.llpie);
        navViewPager.addPage("货物类型", createPieChart(false, false, "货物类型"));
        // An angle of 180 makes this page a half pie; the other pie pages use the full 360.
        navViewPager.addPage("交接方式", createPieChartWithAngle(true, false, 180, "交接方式"));
        navViewPager.addPage("运输方式", createPieChart(true, false, "运输方式"));
        navViewPager.addPage("运力分布", buildBarChart(null, false));
    }

    private BarChart buildBarChart(BarChart chart, boolean isHorizontal) {
        BarData barData;

        // A null chart means a new view is created here, horizontal or vertical by the flag. A
        // non-null chart keeps its own type and the flag is ignored.
        if (chart == null) {
            if (isHorizontal)
                chart = new HorizontalBarChart(context);
            else
                chart = new BarChart(context);
        }

        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < 15; i++) {
            // i / 3 is integer division, so bars 0 to 2 are 500, bar 3 is 1 * 3 + 500 = 503, bar 7
            // is 2 * 7 + 500 = 514 and bar 14 is 4 * 14 + 500 = 556.
            values1.add(new BarEntry(i, i / 3 * i + 500, "站点1"));
            // One color entry per bar, all the same blue, so every bar looks alike.
            colors.add(Color.parseColor("#5B8FF9"));
        }

        DataSet<BarEntry> set1 = new BarDataSet(values1, "");
        set1.setColors(colors);
        set1.setDrawValues(false);

        ArrayList dataSets = new ArrayList<>();
        dataSets.add(set1);
        barData = new BarData(dataSets);

        chart.setData(barData);
        // Fit-bars pads the x range so the first and last bars are not cut off at the edges.
        chart.setFitBars(true);
        chart.setHighlightFullBarEnabled(true);
        Description desc = chart.getDescription();
        desc.setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        return chart;
    }

    private PieChart createPieChart(boolean drawHole, boolean roundedSlices, String title) {
        // 360 skips the max-angle branch in createPieChartWithAngle, so the chart keeps the
        // library's default full circle.
        return createPieChartWithAngle(drawHole, roundedSlices, 360, title);
    }

    private PieChart createPieChartWithAngle(boolean drawHole, boolean roundedSlices, int maxAngle, String title) {
        PieChart chart = new PieChart(context);
        // The eight sample values add up to 100 (10+6+19+7+15+13+16+14), so the percentages shown
        // equal the raw values.
        chart.setUsePercentValues(true);
        Description desc = chart.getDescription();
        desc.setEnabled(false);

        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);
        // Setting both the sweep and the start rotation to the same angle, for example 180, draws
        // a semicircle that starts from the left side.
        if (maxAngle != 360) {
            chart.setMaxAngle(maxAngle);
            chart.setRotationAngle(maxAngle);
        }
        chart.setDrawHoleEnabled(drawHole);
        chart.setDrawRoundedSlices(roundedSlices);

        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(10f, "提付"));
        entries.add(new PieEntry(6f, "现付"));
        entries.add(new PieEntry(19f, "月结"));
        entries.add(new PieEntry(7f, "支付宝"));
        entries.add(new PieEntry(15f, "微信"));
        entries.add(new PieEntry(13f, "回单付"));
        entries.add(new PieEntry(16f, "免费"));
        entries.add(new PieEntry(14f, "两笔付"));

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#6E5EFF"));
        colors.add(Color.parseColor("#75CBED"));
        colors.add(Color.parseColor("#6495F9"));
        colors.add(Color.parseColor("#10A5F2"));
        colors.add(Color.parseColor("#01B702"));
        colors.add(Color.parseColor("#64DAAB"));
        colors.add(Color.parseColor("#657797"));
        colors.add(Color.parseColor("#F7B500"));

        // The title becomes the dataset label; the eight colors map to the eight entries in order.
        PieDataSet dataSet = new PieDataSet(entries, title);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        // Value labels are drawn outside the slices, which is why their text is black rather than
        // the white used on the layout's own pies.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        chart.setData(data);
        return chart;
    }
}
