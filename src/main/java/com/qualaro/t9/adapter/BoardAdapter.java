/*
 * Shows a mixed list of BoradMoedel rows in a RecyclerView, using each row's DataType as its view
 * type: type 1 gets a dashboard layout with three tappable areas, and any other type gets a plain
 * list row. onCreateViewHolder routes every click to the adapter itself, and onClick turns it into
 * a BoardItemClickListener call. The three dashboard areas use fixed labels, and a plain row uses
 * the row index stored in its view tag. onBindViewHolder tags the item view before binding, so
 * that index is present when a plain row is tapped.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.BoradMoedel;

import java.text.DecimalFormat;
import java.util.ArrayList;

//看板数据适配器
public class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.BoardViewHolder> implements View.OnClickListener {
    private ArrayList<BoradMoedel> items;
    /**
     * Optional; while it is null, onClick returns without doing anything.
     */
    private BoardItemClickListener listener;
    private Context context;

    public BoardAdapter(Context context, ArrayList<BoradMoedel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // DataType is used as the view type directly, so 1 selects the dashboard layout in
        // onCreateViewHolder and any other value selects the plain row layout.
        return items.get(position).DataType;
    }

    public void setListener(BoardItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // The three dashboard areas report position 0 with a fixed label; any other clicked view
        // is a plain row's item view, whose tag holds the Integer index stored by setPosition.
        switch (view.getId()) {
            case R.id.rlyye:
                listener.onItemClick(view, 0, "营业额");
                break;
            case R.id.rlhk:
                listener.onItemClick(view, 0, "货款发生额");
                break;
            case R.id.rlacchk:
                listener.onItemClick(view, 0, "回扣发生额");
                break;
            default:
                listener.onItemClick(view, (int) view.getTag(), "");
                break;
        }
    }

    @Override
    public void onBindViewHolder(BoardViewHolder holder, int position) {
        BoradMoedel item = items.get(position);
        // Done for every row, so a plain row's item view always carries its current index for the
        // default branch of onClick.
        holder.setPosition(position);
        if (item.DataType == 1) {//数据看板
            holder.bind(item);
        } else {//其他普通数据
            // The cast holds because onCreateViewHolder builds a BoardNormalHolder for every view
            // type other than 1.
            BoardNormalHolder boardViewHolder = (BoardNormalHolder) holder;
            boardViewHolder.bind(item);
        }
    }

    @Override
    public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_databord_items, parent, false);
            view.findViewById(R.id.rlyye).setOnClickListener(this);//营业额
            view.findViewById(R.id.rlhk).setOnClickListener(this);//货款发生额
            view.findViewById(R.id.rlacchk).setOnClickListener(this);//回扣发生额
            return new BoardViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_borad_list_item, parent, false);
            // For plain rows the whole item view is the click target, and its id matches none of
            // the three dashboard areas, so onClick takes its default branch.
            view.setOnClickListener(this);
            return new BoardNormalHolder(view);
        }
    }


    class BoardViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numView;
        TextView num1View;
        TextView num2View;
        TextView num3View;
        TextView num4View;

        public BoardViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.labName);
            TextView name1View = (TextView) itemView.findViewById(R.id.labName1);
            TextView name2View = (TextView) itemView.findViewById(R.id.labName2);
            numView = (TextView) itemView.findViewById(R.id.labNum);
            num1View = (TextView) itemView.findViewById(R.id.labNum1);
            num2View = (TextView) itemView.findViewById(R.id.labNum2);
            num3View = (TextView) itemView.findViewById(R.id.labNum3);
            num4View = (TextView) itemView.findViewById(R.id.labNum4);
        }

        public void bind(BoradMoedel item) {
            numView.setText(item.Num1 + "笔");
            if (!TextUtils.isEmpty(item.Num)) {
                try {
                    // The amount is scaled by size: above 99999999 it is shown in units of ten
                    // million, above 99999 in units of ten thousand, and otherwise as the raw
                    // string; e.g. 123456789 shows as 12.35 千万元 and 250000 as 25 万元.
                    double tmp = Double.parseDouble(item.Num);
                    if (tmp > 99999999) {
                        num1View.setText(Html.fromHtml(String.format("<u>%s</u><small>千万元</small>", decimalFormat.format(tmp / 10000000))));
                    } else if (tmp > 99999) {
                        num1View.setText(Html.fromHtml(String.format("<u>%s</u><small>万元</small>", decimalFormat.format(tmp / 10000))));
                    } else {
                        num1View.setText(Html.fromHtml(String.format("<u>%s</u><small>元</small>", item.Num)));
                    }
                } catch (NumberFormatException e) {
                    num1View.setText(Html.fromHtml(String.format("<u>%s</u><small>元</small>", item.Num)));
                }

            }

            num2View.setText(Html.fromHtml(String.format("%s<small>元</small>", item.Num2)));
            num3View.setText(item.Num3);
            num4View.setText(item.Num4);
        }

        public void setPosition(int position) {
            // Stores the index on the item view; onClick reads it back with an int cast.
            itemView.setTag(position);
        }
    }

    /**
     * Prints at most two decimals and no trailing zeros, e.g. 12.3456789 gives "12.35" and 25.0
     * gives "25"; both holders read it through the outer instance.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Plain row holder that adds a content area and a progress bar to the inherited view lookups
     * and replaces bind.
     */
    class BoardNormalHolder extends BoardViewHolder {
        LinearLayout contentLayout;
        ProgressBar progressBar;

        public BoardNormalHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.llMain);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }

        @Override
        public void bind(BoradMoedel item) {
            num1View.setVisibility(item.IsShowNum1 ? View.VISIBLE : View.GONE);
            nameView.setText(item.Name);
            // IsGotoNext chooses underlined text for the main number, otherwise enlarged text;
            // EndStr is appended in small text in both cases.
            if (item.IsGotoNext) {
                numView.setText(Html.fromHtml(String.format("<u>%s</u><small>%s</small></u>", item.Num, item.EndStr)));
            } else {
                numView.setText(Html.fromHtml(String.format("<big>%s</big><small>%s</small>", item.Num, item.EndStr)));
            }
            // State 1 shows the content and fills the secondary number from Num1 plus EndStr1,
            // State 0 hides the content behind the progress bar, and any other value shows the
            // content without setting the secondary number's text.
            if (item.State == 1) {
                contentLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                num1View.setText(item.Num1 + item.EndStr1);
            } else if (item.State == 0) {
                contentLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            nameView.setText(item.Name);
            numView.setTextColor(item.NumColor);
            num1View.setTextColor(item.Num1Color);
        }
    }

    /**
     * For the dashboard areas, position is 0 and tag is the area's label; for plain rows, position
     * is the row index and tag is empty.
     */
    public interface BoardItemClickListener {
        void onItemClick(View view, int position, String tag);
    }
}
