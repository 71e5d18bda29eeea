/*
 * Builds a dashboard view that asks a service for bill statistics over a date range and shows them
 * as amount labels, count labels, a line chart, a bar chart and a pie chart. A query starts in the
 * one-argument constructor with today's range, or from the date-range dialog; queryBills posts the
 * request, keeps the JSON reply in the shared result field and signals the MessageHelper. This
 * view is that helper's refresh listener, and OnRefreshData reads row 0 of "Table" for the labels
 * and pie and the rows of "Table1" for the line and bar charts. Tapping one of three header
 * layouts hides or shows its chart, and the header label's text holds that open or closed state.
 */
package com.qualaro.t9.x9.Control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.widget.DateRangeDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener both for its own header and date clicks and for the MessageHelper refresh,
 * so initViews must register this instance before any query reply arrives.
 */
public class DataView extends LinearLayout implements MessageHelper.RefreshListener,View.OnClickListener
{
    private  Context context;
    private TextView totalArrivedLabel;
    private TextView arrivingLabel;
    private TextView arrivedLabel;
    private TextView acceptNumLabel;
    private TextView signNumLabel;
    private TextView billedNumLabel;
    private TextView acceptBeforeLabel;
    private TextView signBeforeLabel;
    private TextView billBeforeLabel;
    private TextView totalCountLabel;
    private LinearLayout countLayout;
    private LinearLayout overviewLayout;
    private LinearLayout balanceLayout;
    private TextView countToggleLabel;
    private TextView overviewToggleLabel;
    private TextView balanceToggleLabel;
    /**
     * Icon shown next to a header label while its chart is visible; expandIconRes is the one shown
     * while the chart is gone.
     */
    private int collapseIconRes=R.mipmap.icon_up2_8;
    private int expandIconRes=R.mipmap.icon_an_8;
    private LineChart countLineChart;
    private BarChart balanceBarChart;
    private PieChart ratioPieChart;

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1234.5 prints as "1234.5" and 7.0
     * prints as "7".
     */
    public DecimalFormat amountFormat= new DecimalFormat("#.##");

    /**
     * Last service reply, written in onSuccess and read later in OnRefreshData; it stays null
     * until the first query succeeds.
     */
    private JSONObject result;
    private MessageHelper loadingHelper;
    private JSONObject tableRow;
    private TextView dateLabel;

    private DateRangeDialog queryDialog;

    /**
     * Code-only constructor: unlike the XML constructor below, it also starts a query right away.
     */
    public DataView(Context context) {
        super(context);
        this.context=context;
        initViews();
        //查询当前日期的数据
        String today= DateUtils2.formatCurrentTime("yyyy-MM-dd");
        // The start is a bare date and the end carries an explicit end-of-day time, so the range
        // covers the whole of today.
        queryBills(today,today+" 23:59:59");
    }



    /**
     * Draws a fixed nine-point series from hard-coded values with the same axis setup as
     * fillLineChart, minus the colours, line width and curve mode.
     */
    private void setLineChart(LineChart chart)
    {
        float []yAxisValues={100f,500f,300f,350f,250f,80f,50f,20f,600f};
        int lineColor=Color.parseColor("#F5A623");
        List<Entry> values=new ArrayList<>();
        for (int i=0;i<yAxisValues.length;i++) {
            values.add(new Entry(i,yAxisValues[i]));
        }

        LineDataSet dataSet=new LineDataSet(values,"");
        dataSet.setDrawCircles(true);
        dataSet.setColor(lineColor);
        LineData lineData=new LineData(dataSet);
//--------------------------------------------------------
        //x轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的显示位置
        xAxis.setLabelCount(yAxisValues.length);//设置x轴数据的个数
        xAxis.setGranularity(1f);//避免放大后的标签错位
        xAxis.setAxisMinimum(0f);//设置最小值为0
        // With nine values at x = 0..8, the axis runs to 9, leaving one empty unit after the last
        // point.
        xAxis.setAxisMaximum((float) yAxisValues.length);//设置最大值为x轴数据的个数

        //左y轴
        chart.getAxisLeft();

        //右y轴
        YAxis yAxis_right = chart.getAxisRight();
        yAxis_right.setEnabled(false);//关闭

        //描述信息(右下角)
        Description description = new Description();
        description.setText("");//设置描述内容
        chart.setDescription(description);
        //隐藏图例(左下角)
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        //设置图表的边框
        chart.setDrawBorders(false);//是否显示图表的边框
        chart.setBorderColor(R.color.orange);//设置图表边框的颜色
        //设置数据
        chart.setData(lineData);

        //刷新图表
       chart.invalidate();
    }

    /**
     * The what code is never read; every refresh rebuilds all labels and charts from whatever
     * result holds.
     */
    @Override
    public void OnRefreshData(int what) {
        //提取我们需要的数据 以此来填充控件
        if (result!=null&&result.size()<3)
        {
            // Leaves the views as they are when the reply object has fewer than three top-level
            // keys.
            return;
        }
        // Any missing table, row or field throws inside this block and is shown through the
        // helper's error display instead of escaping.
        try {
            tableRow=result.getJSONArray("Table").getJSONObject(0);
            //饼图和合计单数都需要用到的六项数据
            int acceptNum=tableRow.getIntValue("acceptnum");
            int signNum=tableRow.getIntValue("signnum");
            int billedNum=tableRow.getIntValue("billednum");
            int acceptBeforeNum=tableRow.getIntValue("acceptbefornum");
            int signBeforeNum=tableRow.getIntValue("signbefornum");
            int billbeforeNum=tableRow.getIntValue("billbefornum");
            //顶部三个金额
            totalArrivedLabel.setText(amountFormat.format(tableRow.getDouble("accarrivedall"))+"元");
            arrivingLabel.setText(amountFormat.format(tableRow.getDouble("accarriveding"))+"元");
            arrivedLabel.setText(amountFormat.format(tableRow.getDouble("accarriveded"))+"元");
            //已接收、已签收...数量
            acceptNumLabel.setText(tableRow.getString("acceptnum"));
            signNumLabel.setText(tableRow.getString("signnum"));
            billedNumLabel.setText(tableRow.getString("billednum"));
            acceptBeforeLabel.setText(tableRow.getString("acceptbefornum"));
            signBeforeLabel.setText(tableRow.getString("signbefornum"));
            billBeforeLabel.setText(tableRow.getString("billbefornum"));
            //table1
            JSONArray valArray=result.getJSONArray("Table1");
            //计算配成圆的报表的六个百分比
            int totalNum=acceptBeforeNum+acceptNum+signNum+signBeforeNum+billedNum+billbeforeNum;
            totalCountLabel.setText(totalNum+"单");
            float totalNumf=totalNum;  //未转型之前的除法会向离的最近的整数取最低倍的整数，造成有数据但是为0
            // Example: counts 3, 2, 1, 0, 0, 4 give a total of 10 and fractions 0.3, 0.2, 0.1, 0,
            // 0, 0.4, in the same order as names. When all six counts are zero, each division is
            // 0/0.0f and gives NaN.
            float data[]={acceptNum/totalNumf,signNum/totalNumf,billedNum/totalNumf,acceptBeforeNum/totalNumf,signBeforeNum/totalNumf,billbeforeNum/totalNumf};
            String[] names={"已接收","已签收","已对账","未接收","未签收","未对账"};
            // The line and bar charts both read the same Table1 rows, one x position per row.
            fillLineChart(valArray,countLineChart);
            fillPieChart(totalNum,data,names,ratioPieChart);
            fillBarChart(valArray, balanceBarChart);

        }
        catch (Exception ex)
        {
            loadingHelper.showError(ex.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by identity against the views saved in initViews; clicks from any other view
        // fall through with no effect.
        if (v==countLayout)
        {
            toggleChart(countLineChart,countToggleLabel);
        }
        else if (v==overviewLayout){
            toggleChart(ratioPieChart,overviewToggleLabel);
        }
        else  if (v==balanceLayout)
        {
            toggleChart(balanceBarChart,balanceToggleLabel);
        }
        else if (v==dateLabel)
        {
            //显示对话框
            if (queryDialog!=null && !queryDialog.isShowing())
            {
                queryDialog.show();
            }
        }
    }

    private void initViews()
    {
        // Inflating with this as root adds the layout's views as children of this LinearLayout, so
        // the findViewById calls below search that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_x9_databoard,this);
        //顶部金额
        totalArrivedLabel=findViewById(R.id.labAccarrivedall);
        arrivingLabel=findViewById(R.id.labAccarriveding);
        arrivedLabel=findViewById(R.id.labAccarriveded);
        //计算单数(收货数量)各项
        acceptNumLabel=findViewById(R.id.labNum);
        signNumLabel=findViewById(R.id.labNum1);
        billedNumLabel=findViewById(R.id.labNum2);
        acceptBeforeLabel=findViewById(R.id.labNum4);
        signBeforeLabel=findViewById(R.id.labNum5);
        billBeforeLabel=findViewById(R.id.labNum6);
        totalCountLabel=findViewById(R.id.labAccNum);
        //时间
        dateLabel=findViewById(R.id.labDate);
        //三个隐藏-展开图表
        countLayout=findViewById(R.id.llydzs);
        overviewLayout=findViewById(R.id.llydgk);
        balanceLayout=findViewById(R.id.llyye);
        //三个闭合展开的文字控件
        countToggleLabel=findViewById(R.id.labzs);
        overviewToggleLabel=findViewById(R.id.labgk);
        balanceToggleLabel=findViewById(R.id.labyye);
        //三个图表
        balanceBarChart =findViewById(R.id.lineChart_yye);
        countLineChart =findViewById(R.id.lineChart_zs);
        ratioPieChart =findViewById(R.id.piechart_yd);
        //点击事件
        countLayout.setOnClickListener(this);
        overviewLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        dateLabel.setOnClickListener(this);
        //消息帮助
        loadingHelper=new MessageHelper(context);
        loadingHelper.setRefreshListener(this);
        //对话框初始化
        queryDialog=new DateRangeDialog(context);
        // On each chosen range, the date label takes the dialog's current option text before the
        // new query starts, so the label changes even if the query later fails.
        queryDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {
            @Override
            public void OnClick(String fromDate, String toDate) {
                dateLabel.setText(queryDialog.getSelectedOption());
                queryBills(fromDate,toDate);
            }
        });

    }


    /**
     * Inflation constructor: it wires the views but starts no query, so the boards stay empty
     * until a range is picked in the dialog.
     */
    public DataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    /**
     * Asynchronous: it only starts the request. The reply path is onStart (loading dialog), then
     * either onFailure (dialog closed, message shown) or onSuccess (dialog closed, reply stored,
     * refresh signalled).
     */
    public void queryBills(String fromDate,String toDate )
    {

        // Both the service name and the "0" argument are passed through unchanged; the range goes
        // in as the stime and etime parameters below.
        ServiceRequest request=new ServiceRequest("QSP_FIND_BILL_APP","0");

        request.putPar("stime",fromDate);
        request.putPar("etime",toDate);
        new ApiClient().postApiRequest(request, 0, new ApiClient.JsonCallback() {


            @Override
            public void onFailure(String message) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(message);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject data, int code) {
                loadingHelper.dismissDialog();
                // result must be set before refreshData so that the refresh handler sees the new
                // reply rather than the previous one.
                result=data;
                loadingHelper.refreshData(31);

            }
        });
    }

    //填充真实的数据到折线图中
    public void fillLineChart(JSONArray valArray,LineChart chart)
    {
        int lineThemeColor=Color.parseColor("#F5A623");
        List<Entry> values=new ArrayList<>();

        //处理json数据
        final HashMap<Integer,String> xAxisValues=new HashMap<>();

        for (int i=0;i<valArray.size();i++)
        {
            JSONObject jsObj=valArray.getJSONObject(i);
            // getFloat returns a boxed Float that is unboxed for Entry, so a row without "num"
            // throws and ends the refresh in OnRefreshData's catch.
            values.add(new Entry(i,jsObj.getFloat("num")));
            xAxisValues.put(i,jsObj.getString("daystr"));

        }
        //折线样式
        LineDataSet dataSet=new LineDataSet(values,"");
        dataSet.setDrawCircles(true);
        dataSet.setColor(lineThemeColor);
        dataSet.setLineWidth(1.75f);//线宽
        // Cubic Bezier mode draws a smoothed curve between points, so between days the line can
        // pass above or below the real values.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//弧线
        dataSet.setValueTextSize(AppSettings.smallTextSize);
        LineData lineData=new LineData(dataSet);
//--------------------------------------------------------
        //x轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的显示位置
        xAxis.setLabelCount(valArray.size());//设置x轴数据的个数
        xAxis.setGranularity(1f);//避免放大后的标签错位
        xAxis.setAxisMinimum(0f);//设置最小值为0
        xAxis.setAxisMaximum((float) valArray.size());//设置最大值为x轴数据的个数
        xAxis.setAxisLineColor(lineThemeColor);//设置X轴的轴线颜色
        xAxis.setTextColor(lineThemeColor);//设置X轴上值的颜色
        xAxis.enableGridDashedLine(10f,10f,0f);
        xAxis.setAxisLineWidth(1f);

        //左y轴 这里的是指Y值轴
        YAxis yAxis_left = chart.getAxisLeft();
        yAxis_left.setAxisLineColor(lineThemeColor);//设置左侧Y轴的轴线颜色
        yAxis_left.setTextColor(lineThemeColor);//设置左侧Y轴上值的颜色
        yAxis_left.enableGridDashedLine(10f,10f,0f);
        // Pinning the value axis at zero keeps small daily counts from being drawn as if they
        // started near the bottom.
        yAxis_left.setAxisMinimum(0f);
        yAxis_left.setAxisLineWidth(1f);

        //右y轴
        YAxis yAxis_right = chart.getAxisRight();
        yAxis_right.setEnabled(false);//关闭


        //描述信息(右下角)
        Description description = new Description();
        description.setText("");//设置描述内容
        chart.setDescription(description);
        //隐藏图例(左下角)
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        //设置图表的边框
        chart.setDrawBorders(false);//是否显示图表的边框
        chart.setBorderColor(R.color.orange);//设置图表边框的颜色
        //设置数据
        chart.setData(lineData);

        //刷新图表
        chart.invalidate();
    }

    //对账情况的柱状图
    public void fillBarChart(JSONArray valArray,BarChart chart)
    {
        final ArrayList<BarEntry> yValues=new ArrayList<>();

        //处理json数据
        final HashMap<Integer,String> xAxisValues=new HashMap<>();
        int lineThemeColor=Color.parseColor("#F5A623");

        for (int i=0;i<valArray.size();i++)
        {
            JSONObject jsObj=valArray.getJSONObject(i);
            yValues.add(new BarEntry(i,jsObj.getFloat("accarrivedall")));
            xAxisValues.put(i,jsObj.getString("daystr"));

        }
        //设置显示颜色
        BarDataSet barDataSet=new BarDataSet(yValues,"");
        barDataSet.setColor(lineThemeColor);

        BarData barData=new BarData(barDataSet);
        barData.setValueTextSize(AppSettings.defaultTextSize);
        // Width is in x-axis units, so each bar takes 0.4 of the one-unit slot between
        // neighbouring rows.
        barData.setBarWidth(0.4f);//设置柱状宽度
        //X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的显示位置
        // One label per bar; with granularity 1 the axis never places labels between whole row
        // indexes.
        xAxis.setLabelCount(yValues.size());//设置x轴数据的个数
        xAxis.setGranularity(1f);//避免放大后的标签错位
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(lineThemeColor);

        //左y轴 这里的是指Y值轴
        YAxis yAxis_left = chart.getAxisLeft();
        yAxis_left.setAxisLineColor(lineThemeColor);//设置左侧Y轴的轴线颜色 无法设置顶部
        yAxis_left.setTextColor(lineThemeColor);//设置左侧Y轴上值的颜色
        yAxis_left.setAxisLineWidth(1f);
        yAxis_left.setAxisMinimum(0f);
        yAxis_left.enableGridDashedLine(10f,10f,0f);

        //右y轴
        YAxis yAxis_right = chart.getAxisRight();
        yAxis_right.setEnabled(false);//关闭


        //描述信息(右下角)
        Description description = new Description();
        description.setText("");//设置描述内容
        chart.setDescription(description);
        //设置图表的边框
        chart.setBorderColor(lineThemeColor);//设置图表边框的颜色

        chart.setDrawGridBackground(false);


        //缩放
        chart.setPinchZoom(false);
        //设置数据
        chart.setData(barData);

        //刷新图表
        chart.invalidate();
    }

    //饼图
    private void fillPieChart(int totalNum,float data[],String[] names ,PieChart chart)
    {
        List<PieEntry> pieEntries=new ArrayList<>();
        ArrayList<Integer> colorList=new ArrayList<>();  //存储颜色
        String[] colorArrays={"#009BFF","#19B900","#FF8200","#B2E1FF","#BAEAB2","#FFD9B2"};
        for (int i=0;i<data.length;i++)
        {
            PieEntry entry=new PieEntry(data[i]*100,names[i]);
            colorList.add(Color.parseColor(colorArrays[i]));
            pieEntries.add(entry);
        }
        PieDataSet pieDataSet=new PieDataSet(pieEntries,"");
        chart.setDrawHoleEnabled(true);  //开启饼图中间的空白区域
        // The centre shows the total number of bills, while the slices show shares of that total.
        chart.setCenterText(String.format("共%s票",totalNum));  //空白区域设定的中心文字
        chart.setCenterTextSize(AppSettings.defaultTextSize);

        pieDataSet.setDrawIcons(false);
        chart.setNoDataText("暂无数据");//设置显示在没有数据时候的文字提示
        chart.setDrawEntryLabels(false);  //不绘制扇区标签
        pieDataSet.setSliceSpace(3f);  //设置饼块之间的间隔
        pieDataSet.setColors(colorList);
        //填充
        PieData pieData=new PieData(pieDataSet);
        // Slice values are already scaled to 0..100, so the formatter only adds the percent sign.
        // For example, 30 shows as a percentage label, not 3000.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(AppSettings.smallTextSize);    //设置数字字体
        pieData.setValueTextColor(Color.BLACK);
        //关于title注释的样式设置
        Legend legend=chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        // 设置饼图中每个扇区的百分比显示在饼图外面
        pieDataSet.setValueLinePart1OffsetPercentage(80f);
        // Values sit outside their slices on leader lines, which keeps tiny or zero slices from
        // overlapping text inside the ring.
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        //设置显示数据
        chart.setDrawEntryLabels(false);
        chart.setData(pieData);
        //描述信息(右下角)
        Description description = new Description();
        description.setText("");//设置描述内容
        chart.setDescription(description);
        // Clearing highlights prevents a slice selected under the previous data from staying
        // highlighted on the new one.
        chart.highlightValues(null);
        //刷新
        chart.invalidate();
    }

    //图表的展开与收起
    private void toggleChart(Chart chart,TextView label){

        if (label.getText().equals("收起"))
        {
            label.setText("展开");
            // GONE also frees the chart's space in the layout, unlike INVISIBLE.
            chart.setVisibility(GONE);
            // The drawable goes on the right side of the label, and its change has to stay paired
            // with the text change, since the text is the only state read on the next tap.
            label.setCompoundDrawablesWithIntrinsicBounds(0,0,expandIconRes,0);
        }
        else {
            label.setText("收起");
            chart.setVisibility(VISIBLE);
            label.setCompoundDrawablesWithIntrinsicBounds(0,0,collapseIconRes,0);
        }
    }


}
