/*
 * Shows a collapsible year, month and day tree as one flat ListView list. A row's level is judged
 * from its title: a title with 日 is a day, one with 月 is a month, and any other is a year. That
 * level drives indentation, dividers, colors and bold text. Tapping a row inserts its itemList
 * children right after it or removes the whole subtree, and tapping a day also opens
 * SingleDayImageActivity. In choice mode, a check mark on each row sets the flag on that row and
 * all its descendants, and the shared DateChoice objects show the change on the next redraw.
 */
package com.qualaro.t9.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.ImageManage.SingleDayImageActivity;
import com.qualaro.t9.model.DateChoice;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ShrinkDateChoiceAdapter extends BaseAdapter {

    private Activity activity;

    private List<DateChoice> items = new ArrayList<>();

    private boolean choiceMode = false;

    public ShrinkDateChoiceAdapter(Activity activity, List<DateChoice> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShrinkDateViewHolder holder ;
        if (convertView == null){
            holder = new ShrinkDateViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_shrink_date_choice,parent,false);
            holder.dateTv = convertView.findViewById(R.id.dateTv);
            holder.shrinkIv = convertView.findViewById(R.id.shrinkIv);
            holder.explainTv = convertView.findViewById(R.id.explainTv);
            holder.shrinkRl = convertView.findViewById(R.id.shrinkRL);
            holder.dividerTv = convertView.findViewById(R.id.dividerTv);
            holder.yearDividerTv = convertView.findViewById(R.id.yearDividerTv);
            holder.choiceLl = convertView.findViewById(R.id.choiceLl);
            holder.choiceIv = convertView.findViewById(R.id.choiceIv);
            holder.dateRl = convertView.findViewById(R.id.dateRl);
            holder.spacingRl = convertView.findViewById(R.id.spacingRl);
            convertView.setTag(holder);
        }else {
            holder = (ShrinkDateViewHolder) convertView.getTag();
        }
        DateChoice dateChoice = items.get(position);
        holder.dateTv.setText(dateChoice.title);
        holder.explainTv.setText(dateChoice.explain);

        if (choiceMode){
            holder.choiceLl.setVisibility(View.VISIBLE);
        }else {
            holder.choiceLl.setVisibility(View.GONE);
        }

        // Day rows are indented 36dp through spacingRl. Every branch below resets the margins it
        // touches, because rows are recycled across levels.
        if (dateChoice.title.contains("日")){
            ((ViewGroup.MarginLayoutParams)holder.spacingRl.getLayoutParams())
                    .setMargins(NumberUtils.dpToPx(activity,36),0,0,0);
            // The first day of a month gets a divider starting at the row's left edge. Later days
            // start the divider at the day text, adding the check area's width when it is shown;
            // that width is the one measured in the last layout pass.
            if (dateChoice.title.equals("01日") || dateChoice.title.equals("1日")){
                ((ViewGroup.MarginLayoutParams)holder.dividerTv.getLayoutParams()).setMargins(0,0,0,0);
            }else {
                if (holder.choiceLl.getVisibility() == View.VISIBLE){
                    ((ViewGroup.MarginLayoutParams)holder.dividerTv.getLayoutParams())
                            .setMargins(NumberUtils.dpToPx(activity,36) + holder.choiceLl.getMeasuredWidth() + holder.dateTv.getPaddingLeft(),
                                    0,0,0);
                }else {
                    ((ViewGroup.MarginLayoutParams)holder.dividerTv.getLayoutParams())
                            .setMargins(NumberUtils.dpToPx(activity,36) + holder.dateTv.getPaddingLeft(),
                                    0,0,0);
                }

            }


            holder.shrinkIv.setBackgroundResource(R.mipmap.icon_more_12);
            holder.shrinkRl.setBackgroundResource(R.color.white);
            holder.dateTv.setTextColor(activity.getResources().getColor(R.color.date_choice_day_text_blue));
            holder.dateTv.getPaint().setFakeBoldText(false);
            holder.dividerTv.setVisibility(View.VISIBLE);
            holder.yearDividerTv.setVisibility(View.GONE);
        }else {
            ((ViewGroup.MarginLayoutParams)holder.spacingRl.getLayoutParams()).setMargins(0,0,0,0);
            // Only month and year rows switch the arrow between expanded and collapsed icons; day
            // rows keep the plain arrow.
            holder.shrinkIv.setBackgroundResource(dateChoice.isExpanded  ? R.mipmap.icon_choose_more: R.mipmap.icon_choose_more_f);
            holder.dateTv.setTextColor(activity.getResources().getColor(R.color.global_text_black));
            if (dateChoice.title.contains("月")){
                holder.shrinkRl.setBackgroundResource(R.color.white);
                holder.dateTv.getPaint().setFakeBoldText(false);
                holder.dividerTv.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams)holder.dividerTv.getLayoutParams()).setMargins(0,0,0,0);
                // A year divider sits above the first month of a year, separating it from the year
                // row; a collapsed year row shows this divider itself instead.
                if (dateChoice.title.equals("01月") || dateChoice.title.equals("1月")){
                    holder.yearDividerTv.setVisibility(View.VISIBLE);
                }else {
                    holder.yearDividerTv.setVisibility(View.GONE);
                }
            }else {
                holder.dateTv.getPaint().setFakeBoldText(true);
                holder.shrinkRl.setBackgroundResource(R.color.date_choice_year_bg);
                holder.dividerTv.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams)holder.dividerTv.getLayoutParams()).setMargins(0,0,0,0);
                if (dateChoice.isExpanded){
                    holder.yearDividerTv.setVisibility(View.GONE);
                }else {
                    holder.yearDividerTv.setVisibility(View.VISIBLE);
                }

            }
        }

        //监听选项
        holder.dateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug("ShrinkDateChoiceAdapter","onClick position = " +position + "," + dateChoice.toString());
                // Expanding inserts the children after the clicked row. A year at position 0 with
                // twelve months puts them at positions 1 to 12 and shifts the old row 1 to 13.
                // Collapsing removes them and every deeper open row.
                if (dateChoice.isExpanded){
                    //item已展开折叠,并隐藏item下所有从属item
                    collapseChildren(dateChoice);
                    dateChoice.isExpanded = false;
                }else {
                    //展开item下的从属item
                    items.addAll(position + 1,dateChoice.itemList);
                    dateChoice.isExpanded = true;
                }

                //判断被点击item是否是 日
                if (dateChoice.title.contains("日")){
                    openSingleDayImage(dateChoice);
                    AppLog.debug("ShrinkDateChoiceAdapter","onClick 日期被点击了" + dateChoice.toString());
                }

                // A full redraw is needed because both the list length and the positions of all
                // rows below the click change.
                notifyDataSetChanged();
            }
        });

        // The mark is set on every bind, since a recycled row may have shown another item's state.
        if (dateChoice.isChoice()){
            holder.choiceIv.setBackgroundResource(R.mipmap.icon_login_o_xz_y);
        }else {
            holder.choiceIv.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
        }

        holder.choiceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateChoice.isChoice()){
                    setChoiceRecursive(dateChoice,false);
                    holder.choiceIv.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                }else {
                    setChoiceRecursive(dateChoice,true);
                    holder.choiceIv.setBackgroundResource(R.mipmap.icon_login_o_xz_y);
                }

                // The same object is written back. The redraw matters because descendants changed
                // by setChoiceRecursive may be visible as other rows.
                items.set(position,dateChoice);
                notifyDataSetChanged();

            }
        });

        return convertView;
    }



    /**
     * 打开单日图片
     * @param dateChoice
     */
    private void openSingleDayImage(DateChoice dateChoice){
        Intent intent = new Intent(activity, SingleDayImageActivity.class);
        // Passing DateChoice as an extra requires it to be Serializable or Parcelable.
        intent.putExtra("DateChoice",dateChoice);
        activity.startActivity(intent);
    }

    //遍历子树  设置选择状态
    public void setChoiceRecursive(DateChoice item, boolean isChoice) {

        //先设置本项选择状态
        item.setChoice(isChoice);

        // Recursion ends at rows whose itemList is null or empty, so leaf rows end the walk.
        if (item.itemList == null || item.itemList.size() == 0){
            return;
        }

        //再遍历子项
        for (DateChoice childItem : item.itemList){
            childItem.setChoice(isChoice);

            //继续遍历子项
            setChoiceRecursive(childItem,isChoice);
        }
    }

    //要折叠的item以及所有子item全部收起
    private void collapseChildren(DateChoice dateChoice){
        // removeAll matches children by equals. Recursion then strips grandchildren that an open
        // month had inserted, so closing a year also removes its days and resets their isExpanded
        // flags.
        if (dateChoice.itemList.size() == 0){
            return;
        }

        //删除所有子项
        items.removeAll(dateChoice.itemList);

        //所有子项展开状态设置为false
        for (DateChoice item : dateChoice.itemList){
            //设置项目状态为关闭状态
            item.isExpanded = false;

            //继续处理当前子项目
            collapseChildren(item);
        }
    }

    /**
     * Does not redraw; the change takes effect on the next getView. The check area's visibility
     * also feeds the divider margin of day rows.
     */
    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * Caches the ten child views looked up once per inflated row.
     */
    class ShrinkDateViewHolder{
        TextView dateTv;  //时间轴
        ImageView shrinkIv; //展开
        TextView explainTv;  //扩展说明
        RelativeLayout shrinkRl;
        TextView dividerTv;
        TextView yearDividerTv;
        LinearLayout choiceLl;
        ImageView choiceIv;
        RelativeLayout dateRl;
        RelativeLayout spacingRl;
    }
}
