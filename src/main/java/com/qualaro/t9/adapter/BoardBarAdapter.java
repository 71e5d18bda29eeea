/*
 * Shows one row per board with its site name, the chosen measure's value, its share of the total
 * across all boards, and a horizontal bar. The constructor sums the measure once into total, and
 * getView reuses that sum for each row's percentage. The bar is two weighted parts of a row: the
 * filled part is data divided by 1.5 times the first board's value, and the rest gets the
 * remainder, so the two weights add up to 1.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.BoardInfo;

import java.text.DecimalFormat;
import java.util.List;

public class BoardBarAdapter extends BaseAdapter {
    private Context context;
    private List<BoardInfo> boards;
    /**
     * Selects which BoardInfo string field every row measures: 0 num, 1 weight, 2 volumn, 3 acc.
     */
    private int mode;
    /**
     * Computed only in the constructor, so later changes to the list do not update it.
     */
    private double total;
    /**
     * Groups thousands and keeps at most two decimals, e.g. 12345.678 prints as "12,345.68".
     */
    public DecimalFormat format = new DecimalFormat("#,###.##");

    public BoardBarAdapter(Context context, List<BoardInfo> boards, int mode) {
        this.context = context;
        this.boards = boards;
        this.mode = mode;

        computeTotal();
    }

    /**
     * Every chosen field must be a numeric string, since Double.parseDouble throws on null or
     * blank text.
     */
    private void computeTotal() {
        double count = 0;
        for (int i = 0; i < boards.size(); i++) {
            BoardInfo board = boards.get(i);
            double value = 0;
            switch (mode) {
                case 0:
                    value = Double.parseDouble(board.getNum());
                    break;
                case 1:
                    value = Double.parseDouble(board.getWeight());
                    break;
                case 2:
                    value = Double.parseDouble(board.getVolumn());
                    break;
                case 3:
                    value = Double.parseDouble(board.getAcc());
                    break;
            }
            count += value;
        }
        total = count;
    }

    @Override
    public int getCount() {
        return boards.size();
    }

    @Override
    public Object getItem(int position) {
        return boards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BarItemHolder barItemHolder = null;
        if (convertView == null) {
            barItemHolder = new BarItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bar, parent, false);
            barItemHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            barItemHolder.acc = (TextView) convertView.findViewById(R.id.tv_acc);
            barItemHolder.weight = (TextView) convertView.findViewById(R.id.tv_weight);
            barItemHolder.percent = (TextView) convertView.findViewById(R.id.tv_bili);
            barItemHolder.accLayout = (LinearLayout) convertView.findViewById(R.id.ll_acc);
            convertView.setTag(barItemHolder);
        } else {
            barItemHolder = (BarItemHolder) convertView.getTag();
        }

        BoardInfo board = boards.get(position);

        if (board != null) {
            barItemHolder.name.setText(board.getBsite());
            String data = "";
            String maxData = "";
            switch (mode) {
                case 0:
                    data = board.getNum();
                    // The first board's value is the reference for bar length in every row.
                    maxData = boards.get(0).getNum();
                    break;
                case 1:
                    data = board.getWeight();
                    maxData = boards.get(0).getWeight();
                    break;
                case 2:
                    data = board.getVolumn();
                    maxData = boards.get(0).getVolumn();
                    break;
                case 3:
                    data = board.getAcc();
                    maxData = boards.get(0).getAcc();
                    break;

            }
            barItemHolder.acc.setText(format.format(Double.parseDouble(data)));
            // When total is 0 this gives NaN or infinity, so the percentage text is left blank
            // instead.
            double d = Double.parseDouble(data) / total;
            barItemHolder.percent.setText(total == 0 ? "" : format.format(d * 100) + "%");
            LinearLayout.LayoutParams param1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // Full bar width stands for 1.5 times the reference. With reference 200 and data 100,
            // scale is 300, the filled weight is 100/300 ≈ 0.33 and the remainder is 200/300 ≈
            // 0.67.
            double scale = Double.parseDouble(maxData) * 1.5;
            float weight = scale == 0 ? 0f : Float.parseFloat((float) (Double.parseDouble(data) / (Double.parseDouble(maxData) * 1.5)) + "");
            // A positive value whose weight came out 0, as when the reference is 0, still gets a
            // 0.01 sliver.
            if (weight==0&&Double.parseDouble(data)>0)
                weight=0.01f;
            param1.weight = weight;
            barItemHolder.weight.setLayoutParams(param1);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // With scale 0 the remainder takes the whole row with weight 1.
            param2.weight = scale == 0 ? 1f : (float)((Double.parseDouble(maxData) * 1.5 - Double.parseDouble(data))
                    / (Double.parseDouble(maxData) * 1.5));
            barItemHolder.accLayout.setLayoutParams(param2);
        }
        return convertView;
    }

    class BarItemHolder {
        TextView name;
        TextView acc;
        TextView weight;
        TextView percent;
        LinearLayout accLayout;
    }
}
